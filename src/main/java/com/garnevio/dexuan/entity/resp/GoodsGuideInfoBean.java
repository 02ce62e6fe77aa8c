/*
 * Holds eight text fields of guide information and implements Parcelable so instances can be
 * passed between Android components. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor reads them back in that same order. That shared order is the only thing that
 * links each value to its field.
 */
package com.garnevio.dexuan.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品详情-导购信息
 */
public class GoodsGuideInfoBean implements Parcelable {
    private String background;
    private String desc;
    private String href_txt;
    private String level;
    private String level_icon;
    private String package_vip;
    private String title;
    private String up_level;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHref_txt() {
        return href_txt;
    }

    public void setHref_txt(String href_txt) {
        this.href_txt = href_txt;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public String getPackage_vip() {
        return package_vip;
    }

    public void setPackage_vip(String package_vip) {
        this.package_vip = package_vip;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUp_level() {
        return up_level;
    }

    public void setUp_level(String up_level) {
        this.up_level = up_level;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reads in the Parcel constructor exactly. Adding,
        // removing or reordering a field in one place without the other shifts every later value
        // into the wrong field.
        dest.writeString(this.background);
        dest.writeString(this.desc);
        dest.writeString(this.href_txt);
        dest.writeString(this.level);
        dest.writeString(this.level_icon);
        dest.writeString(this.package_vip);
        dest.writeString(this.title);
        dest.writeString(this.up_level);
    }

    /**
     * No-argument constructor for ordinary creation and for mappers that need one; the fields
     * start as null.
     */
    public GoodsGuideInfoBean() {
    }

    /**
     * Parcel.readString returns null for a string that was written as null, so null fields survive
     * the round trip.
     */
    protected GoodsGuideInfoBean(Parcel in) {
        this.background = in.readString();
        this.desc = in.readString();
        this.href_txt = in.readString();
        this.level = in.readString();
        this.level_icon = in.readString();
        this.package_vip = in.readString();
        this.title = in.readString();
        this.up_level = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances; newArray only
     * allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<GoodsGuideInfoBean> CREATOR = new Parcelable.Creator<GoodsGuideInfoBean>() {
        @Override
        public GoodsGuideInfoBean createFromParcel(Parcel source) {
            return new GoodsGuideInfoBean(source);
        }

        @Override
        public GoodsGuideInfoBean[] newArray(int size) {
            return new GoodsGuideInfoBean[size];
        }
    };
}
