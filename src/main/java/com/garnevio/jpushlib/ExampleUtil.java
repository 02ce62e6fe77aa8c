/*
 * Reports whether the device has an active network connection; a missing ConnectivityManager or no
 * active network both count as not connected.
 */
package com.garnevio.jpushlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 推送工具
 */
public class ExampleUtil {

    /**
     * 网络是否连接
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
