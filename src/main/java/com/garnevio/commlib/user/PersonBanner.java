/*
 * A plain holder for a banner's six strings, with a getter and a setter for each field and no
 * checks or derived values.
 */
package com.garnevio.commlib.user;

public class PersonBanner {

    /**
     * Every field starts as null; each getter returns whatever was last set, null included.
     */
    private String show_img;
    private String app_type;
    private String app_url;
    private String title;
    private String name;
    private String primary_id;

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

    public String getPrimary_id() {
        return primary_id;
    }

    public void setPrimary_id(String primary_id) {
        this.primary_id = primary_id;
    }
}
