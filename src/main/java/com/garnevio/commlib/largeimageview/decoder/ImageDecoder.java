/*
 * Decodes the whole image at a Uri into a single Bitmap, passing any failure to the caller.
 */
package com.garnevio.commlib.largeimageview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 图片解码器
 */
public interface ImageDecoder {

    Bitmap decode(Context context, Uri uri) throws Exception;
}
