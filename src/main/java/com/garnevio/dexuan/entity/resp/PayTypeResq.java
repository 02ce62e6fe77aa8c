/*
 * Describes one pay option with eight text fields and a boolean selection flag; nothing here
 * limits a list to a single checked option.
 */
package com.garnevio.dexuan.entity.resp;

public class PayTypeResq {

    private String pay_icon;
    private String pay_name;
    private String tips;
    private String pay_des;
    /**
     * status, code and pay_code are three separate strings; none is derived from another.
     */
    private String status;
    private String code;
    private String pay_code;
    private String path;
    /**
     * Selection on the pay screen (client side).
     */
    private boolean isChecked;

    public String getPay_icon() {
        return pay_icon;
    }

    public void setPay_icon(String pay_icon) {
        this.pay_icon = pay_icon;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getPay_des() {
        return pay_des;
    }

    public void setPay_des(String pay_des) {
        this.pay_des = pay_des;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Follows the JavaBean boolean form: the field isChecked is read by isChecked() and written by
     * setChecked(), and there is no setIsChecked; it is false until set.
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Changes only this instance; keeping the other options unchecked is up to the caller, so
     * clear the rest before setting one to avoid two selections.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
