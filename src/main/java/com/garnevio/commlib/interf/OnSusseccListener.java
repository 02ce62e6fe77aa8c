/*
 * Callback pair for an image load: a success flag and the loaded Bitmap.
 */
package com.garnevio.commlib.interf;

import android.graphics.Bitmap;

/**
 * 获取bitmap接口
 *
 */

public interface OnSusseccListener {
    void onSuccess(boolean isSuccess);
    void onGetBitmap(Bitmap bitmap);
}
