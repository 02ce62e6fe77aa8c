/*
 * Looks up the platform's status bar and navigation bar heights by resource name, using the
 * Resources taken once in the constructor.
 */
package com.garnevio.commlib.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * @Description: 状态栏、导航栏高度 (px); 0 where the system defines none.
 */
public class DeviceUtil {

    private final Resources resources;

    public DeviceUtil(Context context) {
        resources = context.getResources();
    }

    public int getStatusBarHeight() {
        return dimen("status_bar_height");
    }

    public int getNavigationBarHeight() {
        return dimen("navigation_bar_height");
    }

    private int dimen(String name) {
        // getIdentifier returns 0 for an unknown name, so only a positive id is read.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
