/*
 * Holds the fields of one goods item as text, plus a list of tag strings, with plain getters and
 * setters only. No field is required or derived from another, so whichever subset a source fills,
 * the rest stay null. A card view and an order-line view each read only the fields they use.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

/**
 * Goods card (home, brand, group buy) and confirm-order line: one bean for both shapes.
 */
public class GoodsBean {

    private String goods_id;
    private String goods_name;
    private String goods_type;
    /**
     * img_url and img are two separate image fields; nothing copies one into the other, so a view
     * must read the one its source fills.
     */
    private String img_url;
    private String show_price;
    private String button_name;
    private String purchase_price;
    /**
     * Null when unset rather than an empty list, since no default is assigned.
     */
    private List<String> tags;
    private String percent;
    private String img;
    /**
     * quantity, tax_price and inctax_price are text and unrelated here: no code computes a
     * tax-inclusive price from the other two, so they can disagree if the source sends values that
     * do not match.
     */
    private String quantity;
    private String tax_price;
    private String inctax_price;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getShow_price() {
        return show_price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public String getPurchase_price() {
        return purchase_price;
    }

    public void setPurchase_price(String purchase_price) {
        this.purchase_price = purchase_price;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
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
