package com.garnevio.commlib.common;

import com.garnevio.commlib.net.NetClient;

/**
 * @Description: 平台协议页面 (user agreement, privacy policy), served by the shop server under
 * h5/. The base is the network client's setting (NetClient.getBaseUrl()), read once when this
 * class loads.
 */
public class H5PlatUrls {

    private static final String BASE = base();

    /** 用户协议 */
    public static final String URL_USER = BASE + "h5/user.html";

    /** 隐私政策 */
    public static final String URL_PRIVACY = BASE + "h5/privacy.html";

    private static String base() {
        String url = NetClient.getBaseUrl();
        return url.endsWith("/") ? url : url + "/";
    }
}
