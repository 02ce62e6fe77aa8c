package com.garnevio.commlib.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * @Description: 后台下载并安装APK (optional update).
 */
public class DownloadUtils {

    private final Context context;

    public DownloadUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Downloads the APK in the background and opens the installer when it is done; a failed
     * download is dropped silently.
     */
    public void download(String url) {
        new DownloadTask(new DownloadListener() {
            @Override
            public void onSuccess(String path) {
                installAPK(context, new File(path));
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onCanceled() {
            }
        }, context).execute(url, "download");
    }

    /**
     * Opens the system installer for an APK (through the app's FileProvider,
     * <package>.fileprovider, from Android 7 on).
     */
    public static void installAPK(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
