/*
 * Draws a thin horizontal progress bar with its percentage as text at the end of the reached part.
 * onDraw shares the inner width, less the text and two gaps, in proportion to progress: the
 * reached bar ends at that point, the text follows one gap later, and the unreached bar runs from
 * one gap after the text to the right padding. setProgress clamps the value and redraws.
 */
package com.garnevio.commlib.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garnevio.commlib.R;

/**
 * @Description: 带数字的水平进度条: reached bar, "N%" text, unreached bar, in one line.
 * progress runs from 0 to 100.
 */
public class NumberProgressBar extends View {

    private static final float MAX = 100;

    private float progress = 0;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float barHeight;
    private final float textGap;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        textGap = 4 * density;
        reachedPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        unreachedPaint.setColor(ContextCompat.getColor(context, R.color.colorVisibleText));
        textPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is one line of text plus vertical padding, as far as the parent's spec
        // allows; the width is the spec's size as given.
        int wanted = (int) (textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the whole part is shown, e.g. 42.9 is drawn as "42%".
        String text = (int) progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        // Example: 300 px wide, no padding, 30 px of text and 8 px gaps give a width of 254, so at
        // 50% the reached bar ends at 127, the text starts at 135 and the unreached bar runs from
        // 173 to 300.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * textGap;
        float centerY = getHeight() / 2f;
        float reachedEnd = left + width * progress / MAX;
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        // At zero no reached bar is drawn, and the text starts at the left padding instead of one
        // gap further in.
        float textStart = progress > 0 ? reachedEnd + textGap : left;
        // Subtracting the mean of descent and ascent centres the glyphs vertically on the bar's
        // centre line.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textGap;
        float end = getWidth() - getPaddingRight();
        if (unreachedStart < end) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, end, centerY + barHeight / 2, unreachedPaint);
        }
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Clamped to 0..100.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }
}
