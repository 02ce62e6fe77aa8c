/*
 * Draws a pill-shaped progress bar: a grey rounded background, a rounded fill in the primary
 * colour whose width is progress divided by max, and an optional centred label. Every setter calls
 * invalidate, so onDraw always reads the current values. The label text is requested from the
 * generator on each draw. The height fits one line of the 10 sp label plus padding, unless the
 * parent fixes it.
 */
package com.garnevio.commlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garnevio.commlib.R;

/**
 * @Description: 圆角条形进度条, with a label drawn in its middle. The label comes from the text
 * generator (none: no label). Set the max value before the progress.
 */
public class QMUIProgressBar extends View {

    private int maxValue = 100;
    private int progress;
    private QMUIProgressBarTextGenerator textGenerator;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public QMUIProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.parseColor("#EEEEEE"));
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // applyDimension turns 10 sp into pixels for this display, so the label follows the user's
        // font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // descent minus ascent is the height of one text line. The width always takes whatever
        // size the parent offers.
        int wanted = (int) (textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the height as the corner radius makes both ends fully round.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (maxValue > 0 && progress > 0) {
            // The fill is clamped to the full width: progress 150 of max 100 still draws 100%.
            // Progress 30 of 100 on a 200 px bar ends at 60 px.
            rect.right = getWidth() * Math.min(1f, (float) progress / maxValue);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
        if (textGenerator != null) {
            String text = textGenerator.generateText(this, progress, maxValue);
            if (text != null) {
                // Subtracting half of ascent plus descent shifts the baseline so the text is
                // centred vertically instead of sitting on the middle line.
                canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            }
        }
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setQMUIProgressBarTextGenerator(QMUIProgressBarTextGenerator textGenerator) {
        this.textGenerator = textGenerator;
        invalidate();
    }

    public interface QMUIProgressBarTextGenerator {
        String generateText(QMUIProgressBar progressBar, int value, int maxValue);
    }
}
