/*
 * Holds the goods detail response: name, images, video, intro, tags, several prices, promotion
 * data with start, end and current times, shop info, storehouse name, button settings, and flags
 * for sharing, buying and adding to cart. Values go in through setters or a reflection-based
 * mapper and come back out through getters unchanged; no method here computes, validates or
 * combines them. Most values are text, while the four flags are primitive booleans and the nested
 * shop id is an int.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class GoodsDetailResq {
    /**
     * The promotion name. Together with prom_type, prom_background and the time fields it
     * describes a promotion, but nothing here checks that these values agree.
     */
    private String         active_name;
    /**
     * The business prices are separate text values from show_price, line_price and tax_price;
     * nothing here picks which price a caller displays.
     */
    private String           business_inctax_price;
    private String           business_tax_price;
    /**
     * start_time, end_time and now_time are text, so any countdown or comparison between them
     * requires the caller to parse all three first.
     */
    private String           end_time;
    private String           freight;
    private String           goods_id;
    /**
     * Stays null until set, so a caller should check for null before iterating it.
     */
    private List<String> goods_img;
    private String           goods_name;
    private String goods_type;
    private String           income;
    private String           now_time;
    private String           intro;
    private String           prom_background;
    private String           prom_type;
    private String service_explain;
    /**
     * Stays null until set, so callers can reach the shop fields only after a null check.
     */
    private ShopInfoBean     shop_info;
    /**
     * Primitive flags such as this one, can_share, can_buy and can_in_cart read false when never
     * set, so an absent value and an explicit false look the same.
     */
    private boolean     show_business_price;
    private String           show_price;
    private String           start_time;
    /**
     * Only the storehouse name is held here, with no id, unlike the storehouse object in the
     * confirm-order response.
     */
    private String           storehouse_name;
    /**
     * tags is a separate list from goods_img and is also null until set.
     */
    private List<String> tags;
    private String           tax_price;
    /**
     * video and video_img are separate text values; either one may be set without the other.
     */
    private String           video;
    private String           video_img;
    private String           line_price;
    /**
     * button_name and button_type are text; the values button_type can take are not checked here.
     */
    private String           button_name;
    private String           button_type;
    /**
     * can_share, can_buy and can_in_cart are read through isX getters, the usual JavaBean form for
     * booleans, unlike the getX form used for the text fields.
     */
    private boolean     can_share;
    private boolean     can_buy;
    private boolean     can_in_cart;
    /**
     * Text held as sent; nothing here derives it from the other fields.
     */
    private String     show_str;

    public String getShow_str() {
        return show_str;
    }

    public void setShow_str(String show_str) {
        this.show_str = show_str;
    }

    public boolean isCan_in_cart() {
        return can_in_cart;
    }

    public void setCan_in_cart(boolean can_in_cart) {
        this.can_in_cart = can_in_cart;
    }

    public boolean isCan_buy() {
        return can_buy;
    }

    public void setCan_buy(boolean can_buy) {
        this.can_buy = can_buy;
    }

    public boolean isCan_share() {
        return can_share;
    }

    public void setCan_share(boolean can_share) {
        this.can_share = can_share;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public String getLine_price() {
        return line_price;
    }

    public void setLine_price(String line_price) {
        this.line_price = line_price;
    }

    public String getButton_type() {
        return button_type;
    }

    public void setButton_type(String button_type) {
        this.button_type = button_type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getProm_background() {
        return prom_background;
    }

    public void setProm_background(String prom_background) {
        this.prom_background = prom_background;
    }

    public String getActive_name() {
        return active_name;
    }

    public void setActive_name(String active_name) {
        this.active_name = active_name;
    }

    public String getBusiness_inctax_price() {
        return business_inctax_price;
    }

    public void setBusiness_inctax_price(String business_inctax_price) {
        this.business_inctax_price = business_inctax_price;
    }

    public String getBusiness_tax_price() {
        return business_tax_price;
    }

    public void setBusiness_tax_price(String business_tax_price) {
        this.business_tax_price = business_tax_price;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public List<String> getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(List<String> goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getNow_time() {
        return now_time;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }

    public String getProm_type() {
        return prom_type;
    }

    public void setProm_type(String prom_type) {
        this.prom_type = prom_type;
    }

    public String getService_explain() {
        return service_explain;
    }

    public void setService_explain(String service_explain) {
        this.service_explain = service_explain;
    }

    public ShopInfoBean getShop_info() {
        return shop_info;
    }

    public void setShop_info(ShopInfoBean shop_info) {
        this.shop_info = shop_info;
    }

    public boolean isShow_business_price() {
        return show_business_price;
    }

    public void setShow_business_price(boolean show_business_price) {
        this.show_business_price = show_business_price;
    }

    public String getShow_price() {
        return show_price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStorehouse_name() {
        return storehouse_name;
    }

    public void setStorehouse_name(String storehouse_name) {
        this.storehouse_name = storehouse_name;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getTax_price() {
        return tax_price;
    }

    public void setTax_price(String tax_price) {
        this.tax_price = tax_price;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    /**
     * The shop's name, logo and description as text, with the shop id as an int.
     */
    public static class ShopInfoBean {
        private String describe;
        private String logo;
        private String name;
        /**
         * An int while goods_id is text, so an unset id reads 0, and comparing it with text ids
         * needs a conversion.
         */
        private int    shop_id;

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }
    }
}
