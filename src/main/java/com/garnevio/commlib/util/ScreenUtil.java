/*
 * Converts between dp and px and reads the screen size in pixels, all from the DisplayMetrics of
 * the given context.
 */
package com.garnevio.commlib.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * @Description: 屏幕尺寸与单位换算. A null context falls back to the system resources.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics(Context context) {
        return (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics();
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, and adding 0.5 gives 28.
        return (int) (dpValue * metrics(context).density + 0.5f);
    }

    public static int px2dip(Context context, int pxValue) {
        return (int) (pxValue / metrics(context).density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
