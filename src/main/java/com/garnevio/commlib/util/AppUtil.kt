package com.garnevio.commlib.util

import android.content.Context
import android.content.ContextWrapper

/**
 * The application Context, reachable from anywhere (Java: AppUtil.INSTANCE). Attached by
 * UserInfoManager.initOnApplicationCreate.
 */
object AppUtil : ContextWrapper(null) {

    fun attach(context: Context) {
        if (baseContext == null) attachBaseContext(context.applicationContext ?: context)
    }

    fun getVersionCode(): Int = packageManager.getPackageInfo(packageName, 0).versionCode
}
