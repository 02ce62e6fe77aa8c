/*
 * One set of search results: extends PageResponse and adds a list of ListBean goods rows, each
 * made of six strings.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class SearchGoodsResp extends PageResponse {

    /**
     * Null until set; setList replaces the reference, so combining two responses means the caller
     * adds one list's items to the other.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Distinct from the ListBean types in OrderListResq and MoneyManagerListResp despite the same
     * simple name; write SearchGoodsResp.ListBean where more than one is in scope.
     */
    public static class ListBean {

        private String goods_id;
        private String goods_name;
        private String img_url;
        private String goods_type;
        /**
         * Price kept as text, so sorting by it needs parsing: as strings, "100" sorts before "20".
         */
        private String show_price;
        private String button_name;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public String getShow_price() {
            return show_price;
        }

        public void setShow_price(String show_price) {
            this.show_price = show_price;
        }

        public String getButton_name() {
            return button_name;
        }

        public void setButton_name(String button_name) {
            this.button_name = button_name;
        }
    }
}
