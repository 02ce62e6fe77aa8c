/*
 * Holds one order's detail: twenty-two text fields, a list of GoodsInfoBean lines and one
 * AddressInfoBean. Every value is a String, so nothing here parses, totals or validates; callers
 * convert what they need. Setters store the given references as they are, so the goods list held
 * here is the caller's own list object.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class OrderDetailResq {

    private String order_id;
    private String order_no;
    /**
     * charge, freight, tax and goods_value are text; adding them with + concatenates, so "10" +
     * "2" gives "102". Parse them before any sum, and BigDecimal keeps decimal fractions exact
     * where double would round.
     */
    private String charge;
    /**
     * create_time, now_time and wait_pay_expire are stored as received; any difference between
     * them must first parse each into a number or date.
     */
    private String create_time;
    private String now_time;
    /**
     * status, status_str, status_desc, buy_status and wai_status are five separate strings;
     * setting one never updates another, so callers must keep them consistent.
     */
    private String status;
    private String status_str;
    private String status_desc;
    private String buy_status;
    private String wai_status;
    /**
     * Text, so comparisons must use equals; == compares references and can fail on equal text.
     */
    private String order_type;
    private String wait_pay_expire;
    private String freight;
    private String tax;
    private String goods_value;
    /**
     * pay_no, pay_time and delivery_time stay null until set; null only means the key was absent
     * or never assigned.
     */
    private String pay_no;
    private String pay_time;
    private String delivery_time;
    private String note;
    /**
     * logistics_no and logistics_code are plain strings with no link between them in this class.
     */
    private String logistics_no;
    private String logistics_code;
    private String storehouse_name;
    /**
     * Null if never set; an empty list and a null list differ, so loops should guard against null.
     */
    private List<GoodsInfoBean> goods_info;
    /**
     * A single nested object, null when absent; reading its fields needs a null-check first.
     */
    private AddressInfoBean address_info;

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

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getNow_time() {
        return now_time;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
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

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getWait_pay_expire() {
        return wait_pay_expire;
    }

    public void setWait_pay_expire(String wait_pay_expire) {
        this.wait_pay_expire = wait_pay_expire;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(String goods_value) {
        this.goods_value = goods_value;
    }

    public String getPay_no() {
        return pay_no;
    }

    public void setPay_no(String pay_no) {
        this.pay_no = pay_no;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public void setLogistics_no(String logistics_no) {
        this.logistics_no = logistics_no;
    }

    public String getLogistics_code() {
        return logistics_code;
    }

    public void setLogistics_code(String logistics_code) {
        this.logistics_code = logistics_code;
    }

    public String getStorehouse_name() {
        return storehouse_name;
    }

    public void setStorehouse_name(String storehouse_name) {
        this.storehouse_name = storehouse_name;
    }

    public List<GoodsInfoBean> getGoods_info() {
        return goods_info;
    }

    /**
     * Keeps the passed list itself, not a copy, so later changes to that list show through
     * getGoods_info.
     */
    public void setGoods_info(List<GoodsInfoBean> goods_info) {
        this.goods_info = goods_info;
    }

    public AddressInfoBean getAddress_info() {
        return address_info;
    }

    public void setAddress_info(AddressInfoBean address_info) {
        this.address_info = address_info;
    }

    /**
     * One order line: quantity and the three prices stay text, so a line total means parsing and
     * multiplying, for example quantity "2" and sale_price "15.50" giving 31.00.
     */
    public static class GoodsInfoBean {

        private String goods_id;
        private String img;
        private String goods_name;
        private String quantity;
        private String sale_price;
        /**
         * tax_price and inctax_price are stored separately; nothing here checks that one equals
         * sale_price plus the other.
         */
        private String tax_price;
        private String inctax_price;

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

        public String getSale_price() {
            return sale_price;
        }

        public void setSale_price(String sale_price) {
            this.sale_price = sale_price;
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

    /**
     * The address is kept in separate strings; a full line means the caller joins province_name,
     * city_name, area_name and addr and skips any null part.
     */
    public static class AddressInfoBean {

        private String consignee;
        /**
         * Stored as given, with no format check.
         */
        private String mobile;
        private String province_name;
        private String city_name;
        private String area_name;
        private String addr;
        /**
         * IDCardListResq also has an idcard string; the two classes share no code or state.
         */
        private String idcard;
        /**
         * Independent of consignee; neither is filled from the other.
         */
        private String purchaser_name;

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getPurchaser_name() {
            return purchaser_name;
        }

        public void setPurchaser_name(String purchaser_name) {
            this.purchaser_name = purchaser_name;
        }
    }
}
