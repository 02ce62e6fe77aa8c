/*
 * Holds one list of monthly rebate rows together with two integer counters and a total kept as
 * text. It only stores values and does no arithmetic, so the total is never checked against the
 * rows.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class RebateListResp {

    /**
     * As primitive ints, these read 0 rather than null when never set, so a real 0 cannot be told
     * apart from a missing value.
     */
    private int listCount;
    private int totalNum;
    private List<ListBean> list;
    private String total_profit;

    public String getTotal_profit() {
        return total_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public int getListCount() {
        return listCount;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String sale_income;
        private String month;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getSale_income() {
            return sale_income;
        }

        public void setSale_income(String sale_income) {
            this.sale_income = sale_income;
        }
    }
}
