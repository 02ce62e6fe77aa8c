/*
 * Extends PersonBanner with an id, a login flag, tip text and size values, and writes all of them
 * to a Parcel alongside six inherited values.
 */
package com.garnevio.dexuan.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnevio.commlib.user.PersonBanner;

/** A PersonBanner (image, link, title) with the home page's own fields, passed between screens as a Parcelable. */
public class HomeBanner extends PersonBanner implements Parcelable {

    private String id;
    private String is_login;
    private String auth_tips;
    /**
     * width and height are text, so any aspect-ratio math needs parsing and a guard against null,
     * empty or zero values.
     */
    private String width;
    private String height;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_login() {
        return is_login;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public String getAuth_tips() {
        return auth_tips;
    }

    public void setAuth_tips(String auth_tips) {
        this.auth_tips = auth_tips;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, then the six inherited values through getters, then this class's four
        // remaining fields; the Parcel constructor reads them back in the same order. Any
        // PersonBanner state not reached by these getters is not written and comes back unset.
        dest.writeString(this.id);
        dest.writeString(getShow_img());
        dest.writeString(getApp_type());
        dest.writeString(getApp_url());
        dest.writeString(getPrimary_id());
        dest.writeString(getTitle());
        dest.writeString(getName());
        dest.writeString(this.is_login);
        dest.writeString(this.auth_tips);
        dest.writeString(this.width);
        dest.writeString(this.height);
    }

    public HomeBanner() {
    }

    /**
     * Inherited values are restored through setters, since this class never assigns PersonBanner's
     * fields directly.
     */
    protected HomeBanner(Parcel in) {
        this.id = in.readString();
        setShow_img(in.readString());
        setApp_type(in.readString());
        setApp_url(in.readString());
        setPrimary_id(in.readString());
        setTitle(in.readString());
        setName(in.readString());
        this.is_login = in.readString();
        this.auth_tips = in.readString();
        this.width = in.readString();
        this.height = in.readString();
    }

    /**
     * The framework looks up this field by the exact name CREATOR when it rebuilds a HomeBanner
     * from a Parcel.
     */
    public static final Creator<HomeBanner> CREATOR = new Creator<HomeBanner>() {
        @Override
        public HomeBanner createFromParcel(Parcel source) {
            return new HomeBanner(source);
        }

        @Override
        public HomeBanner[] newArray(int size) {
            return new HomeBanner[size];
        }
    };
}
