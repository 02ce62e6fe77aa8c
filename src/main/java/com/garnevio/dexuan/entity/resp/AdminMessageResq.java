/*
 * Holds one message entry as nine text fields, each reached only through its own getter and
 * setter. Nothing here checks, trims, defaults or converts a value, so any field that was never
 * set stays null and callers must handle that.
 */
package com.garnevio.dexuan.entity.resp;

public class AdminMessageResq {

    private String msg_id;
    private String create_time;
    private String title;
    private String content;
    /**
     * Kept as a String, not a boolean, so a read or unread test has to compare text and also cope
     * with null.
     */
    private String is_read;
    private String goods_img;
    private String img;
    /**
     * app_type and app_url are independent values; no code here ties one to the other or checks
     * that both are present.
     */
    private String app_type;
    private String app_url;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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
}
