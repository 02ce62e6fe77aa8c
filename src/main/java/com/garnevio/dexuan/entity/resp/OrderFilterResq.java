/*
 * Describes two filter groups, orderTime and orderType, built from the same GroupBean shape: a
 * title plus a list of OrderFilterListBean items.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class OrderFilterResq {

    private GroupBean orderTime;
    private GroupBean orderType;

    public GroupBean getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(GroupBean orderTime) {
        this.orderTime = orderTime;
    }

    public GroupBean getOrderType() {
        return orderType;
    }

    public void setOrderType(GroupBean orderType) {
        this.orderType = orderType;
    }

    /**
     * Separate from SearchGoodsKeywordResq.GroupBean, which has the same title field but a list of
     * plain strings.
     */
    public static class GroupBean {

        private String title;
        /**
         * Null until set; items keep the order of the list as received.
         */
        private List<OrderFilterListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<OrderFilterListBean> getList() {
            return list;
        }

        public void setList(List<OrderFilterListBean> list) {
            this.list = list;
        }
    }

    /**
     * Every item carries both time_id and order_type; this class does not say which one a given
     * group fills, so readers should expect the other to be null.
     */
    public static class OrderFilterListBean {

        private String title;
        private String time_id;
        private String order_type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime_id() {
            return time_id;
        }

        public void setTime_id(String time_id) {
            this.time_id = time_id;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }
    }
}
