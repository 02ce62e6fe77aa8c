package com.garnevio.commlib.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * @Description: 图片压缩与缩放
 */
public class ImgUtil {

    /** longest side a picture is decoded at before compressing */
    private static final int MAX_SIDE = 2048;

    /**
     * Re-encodes an image as JPEG, starting at quality and lowering it (then the size) until the
     * result is at most maxBytes. The result is a new file in the temp (cache) directory; null if
     * the file is not a decodable image.
     */
    public static File compress(File file, int quality, long maxBytes) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), opts);
            int sample = 1;
            while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            while (out.size() > maxBytes) {
                if (quality > 10) {
                    quality -= 10;
                } else {
                    Bitmap smaller = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * 4 / 5),
                            Math.max(1, bitmap.getHeight() * 4 / 5), true);
                    bitmap.recycle();
                    bitmap = smaller;
                }
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            bitmap.recycle();
            File result = File.createTempFile("compress_", ".jpg");
            FileOutputStream fos = new FileOutputStream(result);
            out.writeTo(fos);
            fos.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scales and centre-crops source to exactly width x height (e.g. a 400x320 cover), on white.
     */
    public static Bitmap getBitmap(Bitmap source, int width, int height) {
        if (source == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int srcW = Math.round(width / scale), srcH = Math.round(height / scale);
        int left = (source.getWidth() - srcW) / 2, top = (source.getHeight() - srcH) / 2;
        canvas.drawBitmap(source, new Rect(left, top, left + srcW, top + srcH),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
