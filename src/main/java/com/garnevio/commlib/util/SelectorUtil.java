package com.garnevio.commlib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * @Description: 网络图标选择器. Gives imageView a StateListDrawable: the "other" icon while the
 * view is disabled (the selected tab), the normal icon otherwise. The local drawables show first
 * and are replaced by the network icons as they load; a url that is empty or fails keeps the
 * local one.
 */
public class SelectorUtil {

    public static void addSeletorFromNetByGlide(Context context, String normalUrl, int normalRes,
                                                String otherUrl, int otherRes, ImageView imageView) {
        Drawable[] icons = {ContextCompat.getDrawable(context, normalRes), ContextCompat.getDrawable(context, otherRes)};
        apply(imageView, icons);
        load(context, normalUrl, imageView, icons, 0);
        load(context, otherUrl, imageView, icons, 1);
    }

    private static void load(Context context, String url, final ImageView imageView, final Drawable[] icons, final int index) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                icons[index] = resource;
                apply(imageView, icons);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private static void apply(ImageView imageView, Drawable[] icons) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{-android.R.attr.state_enabled}, icons[1]);
        selector.addState(new int[]{}, icons[0]);
        imageView.setImageDrawable(selector);
    }
}
