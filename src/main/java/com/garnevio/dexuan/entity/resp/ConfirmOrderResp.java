/*
 * Holds the confirm-order response: the order totals and goods count, the goods lines, the
 * delivery address, the purchaser record, the coupons split into usable and unusable, and a
 * storehouse id and name. It only stores and returns what is set, with money and counts kept as
 * text and need_purchaser as the one boolean.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

/**
 * 确认订单
 */
public class ConfirmOrderResp {
    private String              all_goods_price;
    /**
     * all_price, all_goods_price, all_tax and freight are separate text totals; nothing here
     * checks that any of them adds up.
     */
    private String              all_price;
    private String              all_tax;
    private String              freight;
    private String              goods_count;
    /**
     * A primitive boolean, so it reads false whenever no value has been set; a caller cannot tell
     * an absent flag from an explicit false.
     */
    private boolean             need_purchaser;
    private List<GoodsBean>     goods_list;
    private AddressListResq     address;
    /**
     * The purchaser is a single record typed as IDCardListResq, not a list.
     */
    private IDCardListResq      purchaser;
    /**
     * Despite its name this is one object, not a list; it splits coupons into two lists, can_use
     * and no_can_use.
     */
    private CouponListBean      coupon_list;
    private StorehouseBean      storehouse;

    public String getAll_goods_price() {
        return all_goods_price;
    }

    public void setAll_goods_price(String all_goods_price) {
        this.all_goods_price = all_goods_price;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public AddressListResq getAddress() {
        return address;
    }

    public void setAddress(AddressListResq address) {
        this.address = address;
    }

    public IDCardListResq getPurchaser() {
        return purchaser;
    }

    public void setPurchaser(IDCardListResq purchaser) {
        this.purchaser = purchaser;
    }

    public CouponListBean getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(CouponListBean coupon_list) {
        this.coupon_list = coupon_list;
    }

    public List<GoodsBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsBean> goods_list) {
        this.goods_list = goods_list;
    }

    public boolean isNeed_purchaser() {
        return need_purchaser;
    }

    public void setNeed_purchaser(boolean need_purchaser) {
        this.need_purchaser = need_purchaser;
    }

    public String getAll_price() {
        return all_price;
    }

    public void setAll_price(String all_price) {
        this.all_price = all_price;
    }

    public String getAll_tax() {
        return all_tax;
    }

    public void setAll_tax(String all_tax) {
        this.all_tax = all_tax;
    }

    public StorehouseBean getStorehouse() {
        return storehouse;
    }

    public void setStorehouse(StorehouseBean storehouse) {
        this.storehouse = storehouse;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    /**
     * Both lists reuse the coupon type of the coupon-list response and stay null until set, so
     * either one may be null while the other holds entries.
     */
    public static class CouponListBean {
        private List<CouponListResq.CouponBean> can_use;
        private List<CouponListResq.CouponBean> no_can_use;

        public List<CouponListResq.CouponBean> getCan_use() {
            return can_use;
        }

        public void setCan_use(List<CouponListResq.CouponBean> can_use) {
            this.can_use = can_use;
        }

        public List<CouponListResq.CouponBean> getNo_can_use() {
            return no_can_use;
        }

        public void setNo_can_use(List<CouponListResq.CouponBean> no_can_use) {
            this.no_can_use = no_can_use;
        }
    }

    /**
     * Storehouse id and name, both held as text.
     */
    public static class StorehouseBean{
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
