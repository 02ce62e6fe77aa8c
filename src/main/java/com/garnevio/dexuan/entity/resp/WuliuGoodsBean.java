/*
 * Carries one goods line (id, image, name, brand, quantity, sale price and tax price), all as
 * Strings, and passes it through an Android Parcel as seven strings in a fixed order.
 */
package com.garnevio.dexuan.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class WuliuGoodsBean implements Parcelable {

    private String goodsId;
    private String goodsImg;
    private String goodsName;
    private String brandName;
    /**
     * quantity and both prices stay as text, so a caller working out a total must parse them and
     * handle null or non-numeric values.
     */
    private String quantity;
    private String salePrice;
    private String taxPrice;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getTaxPrice() {
        return taxPrice;
    }

    public void setTaxPrice(String taxPrice) {
        this.taxPrice = taxPrice;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors; only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seven strings go out in field order, and the Parcel constructor reads them in the
        // same order. Inserting a field in only one of the two places shifts every later value
        // into the wrong field.
        dest.writeString(this.goodsId);
        dest.writeString(this.goodsImg);
        dest.writeString(this.goodsName);
        dest.writeString(this.brandName);
        dest.writeString(this.quantity);
        dest.writeString(this.salePrice);
        dest.writeString(this.taxPrice);
    }

    /**
     * All fields start null.
     */
    public WuliuGoodsBean() {
    }

    protected WuliuGoodsBean(Parcel in) {
        this.goodsId = in.readString();
        this.goodsImg = in.readString();
        this.goodsName = in.readString();
        this.brandName = in.readString();
        this.quantity = in.readString();
        this.salePrice = in.readString();
        this.taxPrice = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; newArray returns a
     * typed array whose slots are null.
     */
    public static final Creator<WuliuGoodsBean> CREATOR = new Creator<WuliuGoodsBean>() {
        @Override
        public WuliuGoodsBean createFromParcel(Parcel source) {
            return new WuliuGoodsBean(source);
        }

        @Override
        public WuliuGoodsBean[] newArray(int size) {
            return new WuliuGoodsBean[size];
        }
    };
}
