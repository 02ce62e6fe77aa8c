/*
 * Holds one page of users, each a ListBean with nickname, phone, last_time, head_img and
 * customer_id, on top of whatever PageResponse declares.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class UserManagerResp extends PageResponse {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Shares four fields with UserManagerOrderResp.UserInfoBean but adds customer_id. The two
     * types are separate, so converting one to the other means copying field by field.
     */
    public static class ListBean {

        private String nickname;
        private String phone;
        private String last_time;
        private String head_img;
        /**
         * customer_id is a String with no format check; it is null if never set.
         */
        private String customer_id;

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

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }
    }
}
