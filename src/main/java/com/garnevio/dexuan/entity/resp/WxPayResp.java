/*
 * Holds the answer to a payment request as plain fields: eight Strings, an Object payinfo, and a
 * tag set on the client. Each is stored and returned unchanged.
 */
package com.garnevio.dexuan.entity.resp;

/**
 * Answer of toPay: WeChat pay fields, the Alipay order string (sign) or the mini-program payinfo.
 */
public class WxPayResp {

    /**
     * Fields that are not set stay null, and no field depends on another.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * timestamp is a String, so it keeps whatever it was given, with no numeric conversion.
     */
    private String timestamp;
    private String pack;
    private String sign;
    /**
     * payinfo is typed Object, so its shape depends on what was stored; a reader must check its
     * runtime type before casting.
     */
    private Object payinfo;
    /**
     * Setting errmsg does not clear or change any other field.
     */
    private String errmsg;
    /**
     * Set on the client to the answer's code.
     */
    private String tag;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Object getPayinfo() {
        return payinfo;
    }

    public void setPayinfo(Object payinfo) {
        this.payinfo = payinfo;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
