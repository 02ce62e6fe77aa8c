/*
 * Derives a download target: the public Downloads directory path and a file name from the URL's
 * last path segment, e.g. "a/b/app.apk" gives "app.apk"; a URL without "/" is used whole.
 */
package com.garnevio.commlib.common;

import android.content.Context;
import android.os.Environment;

import com.garnevio.commlib.view.UpdateDialog;

/**
 * @Description: app下载
 */
public class UpDateManager {

    public static void downloadAPP(final Context context, String url, final UpdateDialog updateDialog) {

        // 下载目录
        final String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

        // 取url最后一段作为文件名
        String name = url.substring(url.lastIndexOf("/") + 1);
    }
}
