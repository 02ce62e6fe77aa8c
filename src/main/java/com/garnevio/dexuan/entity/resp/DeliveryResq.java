/*
 * Holds a delivery record as a carrier name, a number and a list of timed status entries, with no
 * logic beyond getters and setters.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class DeliveryResq {

    private String expName;
    private String number;
    /**
     * Entries keep the order they were set in; nothing here sorts them by time.
     */
    private List<ListBean> list;

    public String getExpName() {
        return expName;
    }

    public void setExpName(String expName) {
        this.expName = expName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Each entry pairs a time string with a status string; the time is not parsed, so ordering or
     * comparing entries is left to the caller.
     */
    public static class ListBean {

        private String time;
        private String status;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
