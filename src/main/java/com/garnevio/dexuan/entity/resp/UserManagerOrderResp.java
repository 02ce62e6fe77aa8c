/*
 * Holds one page of a user's orders: a user_info header and a list of order lines with goods,
 * quantity and money fields. It extends PageResponse, so it also carries whatever that class
 * declares. Every value is a String stored as given, with no parsing or checks.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class UserManagerOrderResp extends PageResponse {

    /**
     * A single header object for the whole response, not one per line; it is null when never set.
     */
    private UserInfoBean user_info;
    /**
     * The getter returns the held list itself, not a copy; it is null until set.
     */
    private List<ListBean> list;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Has the same user fields as UserManagerResp.ListBean except customer_id, but it is a
     * separate type, so the two are not interchangeable.
     */
    public static class UserInfoBean {

        private String head_img;
        private String nickname;
        private String phone;
        /**
         * last_time is kept as unparsed text; any date handling is left to the reader.
         */
        private String last_time;

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getLast_time() {
            return last_time;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }
    }

    public static class ListBean {

        /**
         * Nothing here keeps order_sn unique across lines or groups lines by it.
         */
        private String order_sn;
        /**
         * status_name is display text; no status codes are defined here.
         */
        private String status_name;
        private String goods_id;
        private String img;
        private String goods_name;
        private String quantity;
        /**
         * purchase_price, income, tax_price and inctax_price are Strings, and no relation between
         * them is enforced; any sum or difference must be parsed and worked out by the caller.
         */
        private String purchase_price;
        private String income;
        private String tax_price;
        private String inctax_price;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getPurchase_price() {
            return purchase_price;
        }

        public void setPurchase_price(String purchase_price) {
            this.purchase_price = purchase_price;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getTax_price() {
            return tax_price;
        }

        public void setTax_price(String tax_price) {
            this.tax_price = tax_price;
        }

        public String getInctax_price() {
            return inctax_price;
        }

        public void setInctax_price(String inctax_price) {
            this.inctax_price = inctax_price;
        }
    }
}
