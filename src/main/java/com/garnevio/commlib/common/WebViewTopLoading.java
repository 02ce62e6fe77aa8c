/*
 * Draws a bar from the left edge whose width is progress percent of the view width, either jumping
 * straight to a value or animating toward it. Both setters go through setNormalProgress, which
 * cancels any running animator first, so only one animation drives the progress field at a time.
 * The animator's updates write the same field that onDraw reads.
 */
package com.garnevio.commlib.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garnevio.commlib.R;

/**
 * @Description: 网页顶部加载进度线: a line across the top whose length follows the page progress
 * (0-100).
 */
public class WebViewTopLoading extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private ValueAnimator animator;

    public WebViewTopLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * Shows progress at once, stopping a running animation.
     */
    public void setNormalProgress(int progress) {
        if (animator != null) {
            // Listeners are removed before cancel, so the cancelled animation's end callback
            // neither clears the field nor calls the old OnEndListener.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        this.progress = progress;
        invalidate();
    }

    /**
     * Animates from the current progress to progress over duration ms, then calls listener.
     */
    public void setCurProgress(int progress, long duration, final OnEndListener listener) {
        // Freezes the bar at the current value, truncated to an int, and stops any earlier
        // animation; at 37.8 the new animation starts from 37.
        setNormalProgress((int) this.progress);
        animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            WebViewTopLoading.this.progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a bar 2 dp high, which is 6 px at density 3; the width always takes the full
        // size of the width spec.
        int wanted = (int) (2 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }

    public interface OnEndListener {
        void onEnd();
    }
}
