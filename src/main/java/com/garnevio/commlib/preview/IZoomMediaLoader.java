package com.garnevio.commlib.preview;

import android.widget.ImageView;

/**
 * 预览页的图片加载方式 (ZoomMediaLoader.init).
 */
public interface IZoomMediaLoader {
    /**
     * Shows the image at url in imageView.
     */
    void displayImage(ImageView imageView, String url);
}
