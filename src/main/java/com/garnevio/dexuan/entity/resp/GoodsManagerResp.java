/*
 * Holds one page of managed goods: paging data comes from PageResponse and the rows from the
 * nested ListBean list.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class GoodsManagerResp extends PageResponse {

    /**
     * Null until set; the getter hands back the stored list itself.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Same simple name as nested ListBean classes in other replies, so outside this file it is
     * referred to as GoodsManagerResp.ListBean.
     */
    public static class ListBean {

        private String goods_id;
        private String goods_name;
        private String img_url;
        /**
         * shop_price, stock_price and min_price are three independent text values; nothing here
         * checks that min_price is the lowest or parses any of them, so comparisons are up to the
         * caller.
         */
        private String shop_price;
        private String stock_price;
        private String min_price;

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

        public String getShop_price() {
            return shop_price;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public String getStock_price() {
            return stock_price;
        }

        public void setStock_price(String stock_price) {
            this.stock_price = stock_price;
        }

        public String getMin_price() {
            return min_price;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }
    }
}
