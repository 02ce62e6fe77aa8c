package com.garnevio.commlib.preview;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 预览图片用Glide加载 (whole image, scaled to fit the view).
 */
public class GlideLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).fitCenter().into(imageView);
    }
}
