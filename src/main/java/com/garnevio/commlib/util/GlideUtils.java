/*
 * Loads images into ImageViews with Glide and fetches images as Bitmaps for callers. Every display
 * method goes through show, which first checks canLoad and then applies an optional
 * RequestOptions. The variants differ only in those options: a grey placeholder and error
 * drawable, centre or circle cropping, or nothing at all. createBitmap instead loads into a
 * CustomTarget and reports the Bitmap, or null on failure, through OnSusseccListener.
 */
package com.garnevio.commlib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garnevio.commlib.interf.OnSusseccListener;

import java.io.File;

/**
 * @Description: Glide 图片加载. A null context or view, or a destroyed Activity, loads nothing.
 */
public class GlideUtils {

    /** placeholder / error image: a light grey box */
    private static final int PLACEHOLDER = Color.parseColor("#F2F2F2");

    /**
     * A non-Activity context, such as the application, always passes. An Activity passes only
     * while it is not destroyed, since Glide cannot start a load for a destroyed Activity.
     */
    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }

    private static RequestOptions placeholder() {
        // A new ColorDrawable is made on each call and serves as both the placeholder and the
        // error image of that request.
        Drawable d = new ColorDrawable(PLACEHOLDER);
        return new RequestOptions().placeholder(d).error(d);
    }

    private static void show(Context context, Object model, ImageView imageView, RequestOptions options) {
        if (!canLoad(context, imageView)) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(model);
        // Null options, as from displayOnly, load with Glide's defaults, so there is no
        // placeholder or crop.
        if (options != null) {
            request = request.apply(options);
        }
        request.into(imageView);
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        show(context, url, imageView, placeholder());
    }

    /**
     * 正方形商品图: centre-cropped with a placeholder.
     */
    public static void displaySquareImage(Context context, String url, ImageView imageView) {
        // centerCrop scales the image to fill the view and cuts off whatever overflows.
        show(context, url, imageView, placeholder().centerCrop());
    }

    /**
     * 圆形图片 (avatars, logos).
     */
    public static void displayCircleImg(Context context, String url, ImageView imageView) {
        show(context, url, imageView, placeholder().circleCrop());
    }

    public static void displayRectangleImage(Context context, String url, ImageView imageView) {
        // Identical to the square variant: centre crop, with no rectangle-specific options.
        displaySquareImage(context, url, imageView);
    }

    /**
     * The image alone, no placeholder (icons, backgrounds).
     */
    public static void displayOnly(Context context, String url, ImageView imageView) {
        show(context, url, imageView, null);
    }

    /**
     * 本地图片 by file path.
     */
    public static void displayNative(Context context, String path, ImageView imageView) {
        // A null path is passed on as a null model rather than wrapped in a File.
        show(context, path == null ? null : new File(path), imageView, placeholder().centerCrop());
    }

    /**
     * Loads model (a url, a drawable resource id, a File...) as a Bitmap and hands it to
     * listener.onGetBitmap on the main thread; null when loading fails.
     */
    public static void createBitmap(Context context, Object model, final OnSusseccListener listener) {
        // A null context or destroyed Activity answers null at once. The listener must be non-null
        // here and in the callbacks.
        if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            listener.onGetBitmap(null);
            return;
        }
        Glide.with(context).asBitmap().load(model).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.onGetBitmap(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onGetBitmap(null);
            }

            // Nothing to release, since this target keeps no reference to the Bitmap it handed on.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
