package com.garnevio.commlib.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description: 图片保存到相册 (Pictures/DeXuan, scanned into the gallery).
 */
public class PicSavaUtil {

    private static final String DIR_NAME = "DeXuan";

    private static OnSavaSuccessListener sListener;

    /**
     * The listener for the next saveImageToPhotos result (used once); it may be set right after
     * the call.
     */
    public static void setOnSavaSuccessListener(OnSavaSuccessListener listener) {
        sListener = listener;
    }

    /**
     * The gallery folder the app saves into (created if missing). context may be null.
     */
    public static String getSavaPath(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), DIR_NAME);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Writes bitmap as name.jpg into the gallery folder in the background, then reports to the
     * listener on the main thread.
     */
    public static void saveImageToPhotos(final Bitmap bitmap, Context context, final String name) {
        final Context app = context.getApplicationContext();
        new Thread(() -> {
            boolean ok;
            File file = new File(getSavaPath(app), name + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
            }
            if (ok) {
                MediaScannerConnection.scanFile(app, new String[]{file.getAbsolutePath()}, null, null);
            }
            final boolean saved = ok;
            new Handler(Looper.getMainLooper()).post(() -> {
                OnSavaSuccessListener listener = sListener;
                sListener = null;
                if (listener != null) {
                    if (saved) {
                        listener.onSavaSuccess();
                    } else {
                        listener.onSavaFailed();
                    }
                }
            });
        }).start();
    }

    /**
     * Copies a file, creating the target's folder; false on failure.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        File target = new File(newPath);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(oldPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Downloads an image (blocking: call it off the main thread); null on failure.
     */
    public static Bitmap returnBitMap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public interface OnSavaSuccessListener {
        void onSavaSuccess();

        default void onSavaFailed() {
        }
    }
}
