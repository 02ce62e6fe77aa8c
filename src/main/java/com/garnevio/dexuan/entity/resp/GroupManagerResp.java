/*
 * Holds one page of group members, with PageResponse supplying paging data, plus two summary
 * values and per-member rows.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class GroupManagerResp extends PageResponse {

    /**
     * goods_value and income here are separate from the values of the same names in each row;
     * nothing sums the rows, so these totals are taken as given and need not match the sum of one
     * page.
     */
    private String goods_value;
    private String income;
    private List<ListBean> list;

    public String getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(String goods_value) {
        this.goods_value = goods_value;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One member row; all seven values are text, including nums and the money values, so a caller
     * must parse them before any arithmetic.
     */
    public static class ListBean {

        private String nickname;
        /**
         * Stored exactly as received; nothing here masks or formats the number before it reaches a
         * view.
         */
        private String phone;
        private String create_time;
        private String head_img;
        private String goods_value;
        private String income;
        private String nums;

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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getGoods_value() {
            return goods_value;
        }

        public void setGoods_value(String goods_value) {
            this.goods_value = goods_value;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }
    }
}
