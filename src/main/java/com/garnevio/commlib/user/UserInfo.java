/*
 * A bean of strings with one getter and one setter per field. UserInfoManager.setUserInfo turns
 * the whole object into one JSON string under a single preferences key, and
 * initOnApplicationCreate parses it back, so every field here is saved or lost together.
 */
package com.garnevio.commlib.user;

/**
 * The signed-in user, kept by UserInfoManager.
 */
public class UserInfo {

    /**
     * This is separate from UserInfoManager's own token: isLogin reads the manager's, so filling
     * in this one alone leaves the user signed out.
     */
    private String token;
    private String shop_id;
    private String customer_id;
    private String nick_name;
    private String log_url;
    private String level;
    private String payword;
    private String name;
    private String account;
    private String province;
    private String city;
    private String level_name;
    private String email;

    /**
     * Each getter returns null for a field that was never set.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getLog_url() {
        return log_url;
    }

    public void setLog_url(String log_url) {
        this.log_url = log_url;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPayword() {
        return payword;
    }

    public void setPayword(String payword) {
        this.payword = payword;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
