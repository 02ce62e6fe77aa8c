package com.garnevio.dexuan.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to bytes for WeChat message thumbnails, which WeChat rejects above 32 KB (128 KB for a mini
 * program cover).
 */
public class WechatUtil {
    private static final int THUMB_LIMIT = 32 * 1024;
    private static final int MINI_PROGRAM_THUMB_LIMIT = 128 * 1024;

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        return compress(bmp, needRecycle, THUMB_LIMIT);
    }

    public static byte[] bmpToByteArrayForWXMiniProgram(Bitmap bmp, boolean needRecycle) {
        return compress(bmp, needRecycle, MINI_PROGRAM_THUMB_LIMIT);
    }

    /**
     * JPEG, lowering the quality in steps of 10 until the bytes fit the limit (or quality 10 is reached).
     */
    private static byte[] compress(Bitmap bmp, boolean needRecycle, int limit) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        while (output.size() > limit && quality > 10) {
            output.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
