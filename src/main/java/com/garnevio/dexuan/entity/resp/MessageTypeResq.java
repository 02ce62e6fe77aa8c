/*
 * Plain holder of seven text fields and one int, with no logic beyond getting and setting them.
 */
package com.garnevio.dexuan.entity.resp;

public class MessageTypeResq {

    private String id;
    private String title;
    private String type_img;
    /**
     * Text, not a number: parse it before any arithmetic, and expect null when it was never set.
     */
    private String nums;
    /**
     * An int, unlike nums, so it defaults to 0 rather than null; callers cannot tell a missing
     * value from a real zero.
     */
    private int unread;
    private String message;
    /**
     * app_type and app_url also appear on JumpBean; no code here links the two classes.
     */
    private String app_type;
    private String app_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_img() {
        return type_img;
    }

    public void setType_img(String type_img) {
        this.type_img = type_img;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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
