/*
 * Every text that passes through setText is saved untouched in rawText. When showTag is on, the
 * shown text is the tag, a space and that text, with a ReplacementSpan that draws the tag as a
 * coloured box. isShow re-runs setText on rawText, so switching the tag on or off rebuilds the
 * display without stacking a second tag.
 */
package com.garnevio.commlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.garnevio.commlib.R;

/**
 * @Description: 商品名称, optionally led by a small "跨境" (cross-border) tag. isShow may come before
 * or after setText; the tag follows whichever text is set.
 */
public class TagTextView extends AppCompatTextView {

    private static final String TAG = "跨境";

    /**
     * False until isShow(true), so text set earlier is shown plain.
     */
    private boolean showTag;
    /** the text as set, without the tag */
    private CharSequence rawText;

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void isShow(boolean show) {
        showTag = show;
        // A null rawText becomes "", so with the tag on, the tag shows on its own.
        setText(rawText == null ? "" : rawText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Stored before tagging, so getText() returns the tagged text but rawText keeps the
        // caller's text.
        rawText = text;
        if (showTag && text != null) {
            // The span covers only the two tag characters; the space stays an ordinary gap before
            // the name.
            SpannableStringBuilder sb = new SpannableStringBuilder(TAG).append(" ").append(text);
            sb.setSpan(new TagSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary),
                    getResources().getDisplayMetrics().density), 0, TAG.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // SPANNABLE keeps the span attached when the text is stored.
            super.setText(sb, BufferType.SPANNABLE);
        } else {
            super.setText(text, type);
        }
    }

    /**
     * The tag: white small text on a rounded box of the theme colour.
     */
    private static class TagSpan extends ReplacementSpan {
        private final int color;
        private final float density;

        TagSpan(int color, float density) {
            this.color = color;
            this.density = density;
        }

        private Paint small(Paint paint) {
            Paint p = new Paint(paint);
            // The paint is copied, so resizing and recolouring p leave the line's own paint
            // untouched.
            p.setTextSize(paint.getTextSize() * 0.75f);
            return p;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Width is the small text plus 8dp: 4dp on each side, matching the 4dp text offset in
            // draw. fm is left alone, so the line height still comes from the full-size text.
            return (int) (small(paint).measureText(text, start, end) + 8 * density);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            Paint p = small(paint);
            float width = p.measureText(text, start, end) + 8 * density;
            // Both box edges are measured from the baseline y with the full-size paint: 2dp below
            // the ascent and 1dp above the descent.
            float boxTop = y + paint.ascent() + 2 * density;
            float boxBottom = y + paint.descent() - 1 * density;
            p.setColor(color);
            canvas.drawRoundRect(new RectF(x, boxTop, x + width, boxBottom), 2 * density, 2 * density, p);
            p.setColor(Color.WHITE);
            // Centres the small text in the box, using the same ascent/descent trick as on the box
            // edges.
            float textY = (boxTop + boxBottom) / 2 - (p.descent() + p.ascent()) / 2;
            canvas.drawText(text, start, end, x + 4 * density, textY, p);
        }
    }
}
