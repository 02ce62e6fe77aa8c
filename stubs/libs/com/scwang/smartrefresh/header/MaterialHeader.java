/* Stand-in for SmartRefreshLayout 1.x's MaterialHeader (not served): the pull-down header of a
 * SmartRefreshLayout, a material progress ring that follows the pull and spins while refreshing. */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * Unlike the library's header, which the refresh layout drives itself through its header
 * callbacks, this is a plain View whose caller must feed onPull and setRefreshing by hand; it
 * always draws a 40dp ring centred in a 56dp-high view.
 */
public class MaterialHeader extends View {
    private final CircularProgressDrawable progress;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new CircularProgressDrawable(context);
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        progress.setArrowEnabled(true);
        progress.setCallback(this);
    }

    public void setColorSchemeResources(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        progress.setColorSchemeColors(colors);
        invalidate();
    }

    /** Pull progress: 1 = far enough to refresh on release. */
    public void onPull(float fraction) {
        float f = Math.min(1f, fraction);
        progress.setStartEndTrim(0f, f * 0.8f);
        progress.setArrowScale(f);
        progress.setProgressRotation(fraction * 0.5f);
        invalidate();
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            progress.setArrowEnabled(false);
            progress.start();
        } else {
            progress.stop();
            progress.setArrowEnabled(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == progress || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        int left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        progress.setBounds(left, top, left + size, top + size);
        progress.draw(canvas);
    }
}
