/*
 * Serves only as a namespace: the outer class has no fields, and each coupon's data lives in the
 * nested CouponBean.
 */
package com.garnevio.dexuan.entity.resp;

public class CouponListResq {

    /**
     * Extends BaseCheck, so it carries whatever that base class holds in addition to its own three
     * text fields.
     */
    public static class CouponBean extends BaseCheck {

        private String couponId;
        private String coupon_no;
        /**
         * The amount stays text; a caller doing arithmetic must parse it and handle null or
         * non-numeric values.
         */
        private String money;

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getCoupon_no() {
            return coupon_no;
        }

        public void setCoupon_no(String coupon_no) {
            this.coupon_no = coupon_no;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
