/*
 * Holds a shopping-cart listing: groups of goods lines, a separate list of goods lines outside
 * those groups, and two summary amounts. Both lists use the same nested GoodsInfoBean type, so a
 * line has the same shape wherever it sits. Every value, amounts and counts included, is a String,
 * and the class only stores what its setters are given; nothing here computes or checks anything.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class ShopCartListResq {

    /**
     * Each group carries its own goods list. The getter returns the held list itself, not a copy,
     * so changes made through it change this object.
     */
    private List<CartListBean> cart_list;
    /**
     * Kept apart from cart_list and not tied to any group or storehouse_id; its entries share
     * GoodsInfoBean with the grouped lines.
     */
    private List<GoodsInfoBean> un_sale_list;
    /**
     * Both summary amounts are stored as given. Nothing here recomputes them from the lines when a
     * line's is_select or quantity changes, so they can disagree with the lists until they are set
     * again.
     */
    private String select_tax;
    private String select_money;

    public List<CartListBean> getCart_list() {
        return cart_list;
    }

    public void setCart_list(List<CartListBean> cart_list) {
        this.cart_list = cart_list;
    }

    public List<GoodsInfoBean> getUn_sale_list() {
        return un_sale_list;
    }

    public void setUn_sale_list(List<GoodsInfoBean> un_sale_list) {
        this.un_sale_list = un_sale_list;
    }

    public String getSelect_tax() {
        return select_tax;
    }

    public void setSelect_tax(String select_tax) {
        this.select_tax = select_tax;
    }

    public String getSelect_money() {
        return select_money;
    }

    public void setSelect_money(String select_money) {
        this.select_money = select_money;
    }

    public static class CartListBean {

        private String name;
        /**
         * Separate from the is_select on each line of goods_info; nothing here keeps the group
         * flag and its lines in step.
         */
        private String is_select;
        private String storehouse_id;
        private List<GoodsInfoBean> goods_info;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIs_select() {
            return is_select;
        }

        public void setIs_select(String is_select) {
            this.is_select = is_select;
        }

        public String getStorehouse_id() {
            return storehouse_id;
        }

        public void setStorehouse_id(String storehouse_id) {
            this.storehouse_id = storehouse_id;
        }

        public List<GoodsInfoBean> getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(List<GoodsInfoBean> goods_info) {
            this.goods_info = goods_info;
        }
    }

    public static class GoodsInfoBean {

        private String goods_id;
        private String goods_name;
        private String img;
        private String goods_type;
        private String is_select;
        /**
         * quantity and both prices are Strings, so a caller totalling lines must parse them and
         * decide what to do with null or non-numeric text.
         */
        private String quantity;
        private String inctax_price;
        private String tax_price;
        private String reason;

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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public String getIs_select() {
            return is_select;
        }

        public void setIs_select(String is_select) {
            this.is_select = is_select;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getInctax_price() {
            return inctax_price;
        }

        public void setInctax_price(String inctax_price) {
            this.inctax_price = inctax_price;
        }

        public String getTax_price() {
            return tax_price;
        }

        public void setTax_price(String tax_price) {
            this.tax_price = tax_price;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
