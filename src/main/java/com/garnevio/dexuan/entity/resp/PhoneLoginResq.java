/*
 * Holds three strings, token, shop_id and level, with plain getters and setters; each is null
 * until set, and none is checked.
 */
package com.garnevio.dexuan.entity.resp;

public class PhoneLoginResq {

    private String token;
    private String shop_id;
    private String level;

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
