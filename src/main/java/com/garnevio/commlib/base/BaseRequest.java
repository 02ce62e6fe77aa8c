package com.garnevio.commlib.base;

import com.garnevio.commlib.user.UserInfoManager;
import com.garnevio.commlib.util.KotlinUtilKt;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters. Subclasses add their keys in putParams() after super.putParams(); params()
 * gives the map handed to the ApiService call.
 */
public class BaseRequest {

    // the session's, unless the caller sets another (most requests leave them to this default)
    private String token = UserInfoManager.getInstance().getToken();
    private String shopId = UserInfoManager.getInstance().getShopId();

    protected Map<String, Object> params = new HashMap<>();

    public String getToken() {
        return token;
    }

    /**
     * NO_TOKEN marks a request made before login: no token is sent.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    protected void putParams() {
        if (!KotlinUtilKt.NO_TOKEN.equals(token)) {
            params.put("token", token);
        }
        params.put("shop_id", shopId);
    }

    public Map<String, Object> params() {
        params.clear();
        putParams();
        return params;
    }
}
