/*
 * Holds a list of order rows plus a listCount string, with no logic beyond getters and setters.
 * Each ListBean row carries order identifiers, several status strings, two button strings,
 * logistics strings and its own list of GoodsBean lines, so data nests three levels: response, row
 * and line. Unlike SearchGoodsResp and MoneyManagerListResp, it does not extend PageResponse and
 * keeps its count in its own field.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class OrderListResq {

    private List<ListBean> list;
    /**
     * Page count as text.
     */
    private String listCount;

    /**
     * Being text, listCount must be parsed before use; Integer.parseInt throws
     * NumberFormatException on null or non-numeric text, so guard both cases.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getListCount() {
        return listCount;
    }

    public void setListCount(String listCount) {
        this.listCount = listCount;
    }

    /**
     * Shares its simple name with the ListBean classes in MoneyManagerListResp and
     * SearchGoodsResp; they are unrelated types, so write OrderListResq.ListBean where more than
     * one is in scope.
     */
    public static class ListBean {

        private String order_id;
        private String order_no;
        /**
         * statusStr, order_status, buy_status and wai_status are four independent strings; nothing
         * here derives one from another.
         */
        private String statusStr;
        private String consignee;
        private String order_status;
        private String buy_status;
        private String wai_status;
        /**
         * address_button and service_button are strings, not booleans, so any check on them
         * compares text with equals, never ==.
         */
        private String address_button;
        private String service_button;
        /**
         * logistics_code and logistics_no are set independently, and either may be null.
         */
        private String logistics_code;
        private String logistics_no;
        /**
         * Null when the row has no goods key; guard before iterating.
         */
        private List<GoodsBean> goods;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getBuy_status() {
            return buy_status;
        }

        public void setBuy_status(String buy_status) {
            this.buy_status = buy_status;
        }

        public String getWai_status() {
            return wai_status;
        }

        public void setWai_status(String wai_status) {
            this.wai_status = wai_status;
        }

        public String getAddress_button() {
            return address_button;
        }

        public void setAddress_button(String address_button) {
            this.address_button = address_button;
        }

        public String getService_button() {
            return service_button;
        }

        public void setService_button(String service_button) {
            this.service_button = service_button;
        }

        public String getLogistics_code() {
            return logistics_code;
        }

        public void setLogistics_code(String logistics_code) {
            this.logistics_code = logistics_code;
        }

        public String getLogistics_no() {
            return logistics_no;
        }

        public void setLogistics_no(String logistics_no) {
            this.logistics_no = logistics_no;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            // Stores the list reference itself, not a copy.
            this.goods = goods;
        }

        /**
         * One goods line inside a row; quantity and all four price fields are text.
         */
        public static class GoodsBean {

            private String goods_id;
            private String show_pic;
            private String goods_name;
            /**
             * A text quantity, so a line total needs parsing: "3" with show_price "9.90" gives
             * 29.70.
             */
            private String quantity;
            private String show_price;
            private String purchase_price;
            /**
             * Stored as received, not computed: with show_price "20" and purchase_price "15",
             * nothing checks that this equals 5.
             */
            private String profit_price;
            private String tax_price;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getShow_pic() {
                return show_pic;
            }

            public void setShow_pic(String show_pic) {
                this.show_pic = show_pic;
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

            public String getShow_price() {
                return show_price;
            }

            public void setShow_price(String show_price) {
                this.show_price = show_price;
            }

            public String getPurchase_price() {
                return purchase_price;
            }

            public void setPurchase_price(String purchase_price) {
                this.purchase_price = purchase_price;
            }

            public String getProfit_price() {
                return profit_price;
            }

            public void setProfit_price(String profit_price) {
                this.profit_price = profit_price;
            }

            public String getTax_price() {
                return tax_price;
            }

            public void setTax_price(String tax_price) {
                this.tax_price = tax_price;
            }
        }
    }
}
