/*
 * Holds one goods record as plain mutable state: every field starts null and is filled and read
 * only through its matching setter and getter, with no checks, defaults or conversions in between.
 * Almost every value is kept as a String, including prices, counts, ids and flags. The only
 * exception is the list of tag names. Because nothing here parses or validates, any arithmetic,
 * comparison or display formatting happens in the caller. That caller has to cope with null or
 * unexpected text in any field.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class HomeGoodsBean {

    /**
     * Fields are raw text, so a numeric-looking value such as share_count must be parsed before
     * use; "3" parses to 3, but null or an empty string would make Integer.parseInt throw, so
     * callers need their own guard.
     */
    private String attribute;
    private String share_count;
    private String profit_price;
    private String goods_name;
    private String brand_name;
    private String categoryId;
    /**
     * The price fields are independent strings and the bean never derives one from another. A
     * caller wanting a difference must parse each, for example "12.50" and "10.00" giving 2.50,
     * and decide what to do when either is null.
     */
    private String com_inctax_price;
    private String com_sale_price;
    private String com_tax_price;
    /**
     * Ids are strings, so comparing them needs equals rather than ==, and "007" and "7" stay
     * distinct values.
     */
    private String goods_id;
    private String goods_num;
    private String goods_sales_name;
    private String goods_type;
    private String goods_type_id;
    private String inctax_price;
    /**
     * is_on_sale is a String rather than a boolean, so null means unset and any test must compare
     * against the exact text delivered; a mismatched form such as "1" versus "true" would silently
     * fail the check.
     */
    private String is_on_sale;
    private String key_name;
    /**
     * limit_number, goods_num and stores look like counts but are text, so a limit check must
     * parse both sides before comparing; comparing the strings directly would order "10" before
     * "9".
     */
    private String limit_number;
    private String market_price;
    private String name;
    private String pic;
    private String prom_type;
    private String sale_price;
    private String sales_volume;
    private String share_price;
    private String show_price;
    private String storehouse;
    private String storehouse_id;
    private String stores;
    private String tax_price;
    private String vip_price;
    /**
     * Tag names are the only list field; a missing list stays null rather than empty, so callers
     * iterating it need a null check first.
     */
    private List<String> goods_tag_name;
    /**
     * share_status and stores_status are declared last but their accessors come first; member
     * order has no effect on behaviour.
     */
    private String share_status;
    private String stores_status;

    public String getStores_status() {
        return stores_status;
    }

    public void setStores_status(String stores_status) {
        this.stores_status = stores_status;
    }

    public String getShare_status() {
        return share_status;
    }

    public void setShare_status(String share_status) {
        this.share_status = share_status;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getProfit_price() {
        return profit_price;
    }

    public void setProfit_price(String profit_price) {
        this.profit_price = profit_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCom_inctax_price() {
        return com_inctax_price;
    }

    public void setCom_inctax_price(String com_inctax_price) {
        this.com_inctax_price = com_inctax_price;
    }

    public String getCom_sale_price() {
        return com_sale_price;
    }

    public void setCom_sale_price(String com_sale_price) {
        this.com_sale_price = com_sale_price;
    }

    public String getCom_tax_price() {
        return com_tax_price;
    }

    public void setCom_tax_price(String com_tax_price) {
        this.com_tax_price = com_tax_price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_sales_name() {
        return goods_sales_name;
    }

    public void setGoods_sales_name(String goods_sales_name) {
        this.goods_sales_name = goods_sales_name;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_type_id() {
        return goods_type_id;
    }

    public void setGoods_type_id(String goods_type_id) {
        this.goods_type_id = goods_type_id;
    }

    public String getInctax_price() {
        return inctax_price;
    }

    public void setInctax_price(String inctax_price) {
        this.inctax_price = inctax_price;
    }

    public String getIs_on_sale() {
        return is_on_sale;
    }

    public void setIs_on_sale(String is_on_sale) {
        this.is_on_sale = is_on_sale;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public String getLimit_number() {
        return limit_number;
    }

    public void setLimit_number(String limit_number) {
        this.limit_number = limit_number;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getProm_type() {
        return prom_type;
    }

    public void setProm_type(String prom_type) {
        this.prom_type = prom_type;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public void setSales_volume(String sales_volume) {
        this.sales_volume = sales_volume;
    }

    public String getShare_price() {
        return share_price;
    }

    public void setShare_price(String share_price) {
        this.share_price = share_price;
    }

    public String getShow_price() {
        return show_price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    public String getStorehouse() {
        return storehouse;
    }

    public void setStorehouse(String storehouse) {
        this.storehouse = storehouse;
    }

    public String getStorehouse_id() {
        return storehouse_id;
    }

    public void setStorehouse_id(String storehouse_id) {
        this.storehouse_id = storehouse_id;
    }

    public String getStores() {
        return stores;
    }

    public void setStores(String stores) {
        this.stores = stores;
    }

    public String getTax_price() {
        return tax_price;
    }

    public void setTax_price(String tax_price) {
        this.tax_price = tax_price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    /**
     * Returns the stored list reference itself, not a copy, so adding or removing tags through the
     * result changes this bean's state.
     */
    public List<String> getGoods_tag_name() {
        return goods_tag_name;
    }

    /**
     * Stores the given reference without copying; later changes the caller makes to that list are
     * visible here, and passing null clears the tags to null.
     */
    public void setGoods_tag_name(List<String> goods_tag_name) {
        this.goods_tag_name = goods_tag_name;
    }
}
