/*
 * Shrinks ViewPager pages as they move away from the centre, scaling each one linearly from 1.0 at
 * position 0 down to 0.95 at position ±1 and beyond.
 */
package com.garnevio.commlib.view.clipviewpager;

import android.os.Build;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {


    public static final float MIN_SCALE = 0.95f;
    public static final float MAX_SCALE = 1.0f;

    @Override
    public void transformPage(View page, float position) {

        if (position < -1f) { // [-Infinity,-1)
            position = -1f;
        } else if (position > 1f) { // (1,+Infinity]
            position = 1f;
        }

        // Example: position -0.4 gives tempScale 0.6, so scale = 0.95 + 0.6 × 0.05 = 0.98.
        float tempScale = position < 0f ? 1f + position : 1f - position;

        float slope = (MAX_SCALE - MIN_SCALE) / 1f;
        // -- y = kx + b
        float scaleValue = MIN_SCALE + tempScale * slope;
        page.setScaleX(scaleValue);
        page.setScaleY(scaleValue);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            page.getParent().requestLayout();
        }
    }
}
