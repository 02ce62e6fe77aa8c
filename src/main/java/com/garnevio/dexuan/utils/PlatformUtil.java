/*
 * Reports whether a package is installed by asking the package manager for it.
 */
package com.garnevio.dexuan.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PlatformUtil {

    /**
     * 判断手机是否安装了某个应用 (by package name, e.g. "com.tencent.mm").
     */
    public static boolean isInstallApp(Context context, String pkg) {
        try {
            // Throws NameNotFoundException when the package is unknown, and the catch turns that
            // into false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
