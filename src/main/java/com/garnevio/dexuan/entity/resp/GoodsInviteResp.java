/*
 * Holds an invite screen's data: a header image, a list of goods and a share permission flag.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class GoodsInviteResp {

    private String img_url;
    /**
     * Inside this class the simple name GoodsBean resolves to the nested GoodsBean below, not the
     * package-level one, so these items have only five fields and a button_type instead of
     * button_name.
     */
    private List<GoodsBean> goods;
    /**
     * A primitive boolean, so it reads false whenever the value was never set.
     */
    private boolean can_share;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public boolean isCan_share() {
        return can_share;
    }

    public void setCan_share(boolean can_share) {
        this.can_share = can_share;
    }

    /**
     * Outside this file it must be written GoodsInviteResp.GoodsBean to avoid clashing with the
     * package-level class of the same simple name.
     */
    public static class GoodsBean {

        private String goods_id;
        private String goods_name;
        private String show_price;
        private String img_url;
        private String button_type;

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

        public String getShow_price() {
            return show_price;
        }

        public void setShow_price(String show_price) {
            this.show_price = show_price;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getButton_type() {
            return button_type;
        }

        public void setButton_type(String button_type) {
            this.button_type = button_type;
        }
    }
}
