/*
 * Holds seven text fields used for sharing and paying, and can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move the fields in the same
 * fixed order, and CREATOR links that constructor to the Parcel framework.
 */
package com.garnevio.dexuan.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class SharePayResq implements Parcelable {

    private String goods_image;
    private String share_title;
    private String share_desc;
    private String share_url;
    private String remark;
    private String other_order;
    private String charge;

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOther_order() {
        return other_order;
    }

    public void setOther_order(String other_order) {
        this.other_order = other_order;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor field for field, because Parcel values have
     * no names. For example, adding a write before charge without the same read in the constructor
     * would load the new value into charge.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goods_image);
        dest.writeString(this.share_title);
        dest.writeString(this.share_desc);
        dest.writeString(this.share_url);
        dest.writeString(this.remark);
        dest.writeString(this.other_order);
        dest.writeString(this.charge);
    }

    /**
     * Explicit no-argument constructor, needed because declaring the Parcel constructor removes
     * Java's implicit one.
     */
    public SharePayResq() {
    }

    protected SharePayResq(Parcel in) {
        this.goods_image = in.readString();
        this.share_title = in.readString();
        this.share_desc = in.readString();
        this.share_url = in.readString();
        this.remark = in.readString();
        this.other_order = in.readString();
        this.charge = in.readString();
    }

    /**
     * Required by the Android Parcel framework. createFromParcel uses the protected constructor,
     * and newArray returns an array of the given size with every slot null.
     */
    public static final Creator<SharePayResq> CREATOR = new Creator<SharePayResq>() {
        @Override
        public SharePayResq createFromParcel(Parcel source) {
            return new SharePayResq(source);
        }

        @Override
        public SharePayResq[] newArray(int size) {
            return new SharePayResq[size];
        }
    };
}
