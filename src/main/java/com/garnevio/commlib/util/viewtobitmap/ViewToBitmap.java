package com.garnevio.commlib.util.viewtobitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * @Description: 把已测量、布局好的View保存为图片 (JPEG) in the app's external files folder dirName.
 * saveToBitmap() draws the view after the delay (on the main thread) and writes the file in the
 * background; the listener, which may be set after saveToBitmap(), then gets the result on the
 * main thread, so the results of several savers reach it one at a time.
 */
public class ViewToBitmap {

    private final Activity activity;
    private final View view;
    private final String dirName;
    private String fileName = String.valueOf(System.currentTimeMillis());
    private long delayTime;
    private OnBitmapSaveListener listener;

    public ViewToBitmap(Activity activity, View view, String dirName) {
        this.activity = activity;
        this.view = view;
        this.dirName = dirName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public ViewToBitmap setDelayTime(long delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public ViewToBitmap setOnBitmapSaveListener(OnBitmapSaveListener listener) {
        this.listener = listener;
        return this;
    }

    public ViewToBitmap saveToBitmap() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            final Bitmap bitmap;
            try {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
                result(false, "");
                return;
            }
            new Thread(() -> write(bitmap)).start();
        }, delayTime);
        return this;
    }

    private void write(Bitmap bitmap) {
        File dir = activity.getExternalFilesDir(dirName);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), dirName);
        }
        File file = new File(dir, fileName + ".jpg");
        try {
            file.getParentFile().mkdirs(); // the name may hold a sub-folder
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            result(true, file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            result(false, "");
        } finally {
            bitmap.recycle();
        }
    }

    private void result(boolean saved, String path) {
        activity.runOnUiThread(() -> {
            if (listener != null) {
                listener.onBitmapSaved(saved, path);
            }
        });
    }
}
