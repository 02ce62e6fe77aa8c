/*
 * One set of money records: extends PageResponse and adds a single totalRebate string and a list
 * of ListBean rows, with no logic beyond getters and setters.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class MoneyManagerListResp extends PageResponse {

    /**
     * One value for the whole response, not per row, and kept as text; this class never derives it
     * from the rows.
     */
    private String totalRebate;
    /**
     * Null until set; setList replaces the stored reference rather than appending to it.
     */
    private List<ListBean> list;

    public String getTotalRebate() {
        return totalRebate;
    }

    public void setTotalRebate(String totalRebate) {
        this.totalRebate = totalRebate;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Every field is text, including money and create_time, so sorting or summing needs parsing
     * first; as strings, "10".compareTo("9") is negative, so "10" sorts before "9".
     */
    public static class ListBean {

        private String money_type;
        private String order_no;
        private String create_time;
        private String status_name;
        private String type;
        private String money;

        public String getMoney_type() {
            return money_type;
        }

        public void setMoney_type(String money_type) {
            this.money_type = money_type;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
