/*
 * Decoder for parts of one image: init takes the image's Uri and returns a Point, decodeRegion
 * returns a Bitmap for one Rect at a sample size, and recycle releases it.
 */
package com.garnevio.commlib.largeimageview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * 解码器
 */
public interface ImageRegionDecoder {

    Point init(Context context, Uri uri) throws Exception;

    Bitmap decodeRegion(Rect rect, int sampleSize);

    boolean isReady();

    void recycle();
}
