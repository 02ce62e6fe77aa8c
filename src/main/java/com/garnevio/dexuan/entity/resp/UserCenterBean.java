/*
 * Describes one user-centre item: a title, an icon address, a type and a target address, plus
 * redNum; every field is a String with a plain getter and setter.
 */
package com.garnevio.dexuan.entity.resp;

public class UserCenterBean {

    private String title;
    private String icon_url;
    /**
     * app_type is free text here; no allowed values are defined or checked in this class.
     */
    private String app_type;
    private String app_url;
    /**
     * Unread count shown on the item, set on the client.
     */
    private String redNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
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

    public String getRedNum() {
        return redNum;
    }

    public void setRedNum(String redNum) {
        this.redNum = redNum;
    }
}
