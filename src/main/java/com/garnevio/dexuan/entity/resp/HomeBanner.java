package com.garnevio.dexuan.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeBanner implements Parcelable {

    private String id;
    private String show_img;
    private String app_type;
    private String app_url;
    private String primary_id;
    private String title;
    private String name;
    private String is_login;
    private String auth_tips;
    private String width;
    private String height;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShow_img() {
        return show_img;
    }

    public void setShow_img(String show_img) {
        this.show_img = show_img;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getPrimary_id() {
        return primary_id;
    }

    public void setPrimary_id(String primary_id) {
        this.primary_id = primary_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
        dest.writeString(this.id);
        dest.writeString(this.show_img);
        dest.writeString(this.app_type);
        dest.writeString(this.app_url);
        dest.writeString(this.primary_id);
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeString(this.is_login);
        dest.writeString(this.auth_tips);
        dest.writeString(this.width);
        dest.writeString(this.height);
    }

    public HomeBanner() {
    }

    protected HomeBanner(Parcel in) {
        this.id = in.readString();
        this.show_img = in.readString();
        this.app_type = in.readString();
        this.app_url = in.readString();
        this.primary_id = in.readString();
        this.title = in.readString();
        this.name = in.readString();
        this.is_login = in.readString();
        this.auth_tips = in.readString();
        this.width = in.readString();
        this.height = in.readString();
    }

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
