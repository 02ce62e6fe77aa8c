/*
 * Draws a fixed column of 27 labels in equal-height cells between the top and bottom padding, and
 * turns the finger's y position into a cell index. onDraw and onTouchEvent share cellHeight(), so
 * the drawn cells and the touch areas always line up. The field touchIndex carries the current
 * cell from one touch event to the next, so moves within one cell stay silent.
 */
package com.garnevio.commlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * @Description: 字母索引条 ("★", A-Z top to bottom). Touching or sliding over it reports the
 * letter under the finger (once per change); lifting the finger reports onLetterDismiss.
 */
public class QuickIndexBar extends View {

    /**
     * Array position is the cell position from top to bottom, and the array length (27) is the
     * divisor of the cell height.
     */
    private static final String[] LETTERS = {"★", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no finger is down; it matches no real index, so the first ACTION_DOWN always
     * reports a letter.
     */
    private int touchIndex = -1;
    private OnLetterChangedListener listener;

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        // 11sp is converted to pixels, so the labels follow the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    private float cellHeight() {
        // Example: height 570 with 15px padding at top and bottom gives 540 / 27 = 20px per cell.
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellHeight();
        // ascent is negative and descent positive, so this shift puts the glyphs' middle on the
        // baseline point; with it each label sits centred in its cell.
        float offset = -(paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, getPaddingTop() + cell * i + cell / 2 + offset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example with 20px cells and 15px top padding: y = 75 gives (75 - 15) / 20 = 3,
                // which is "C".
                int index = (int) ((event.getY() - getPaddingTop()) / cellHeight());
                // Clamping keeps a finger dragged above the bar on "★" and one dragged below it on
                // "Z", and never indexes outside the array.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != touchIndex) {
                    touchIndex = index;
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[index]);
                    }
                }
                // Returning true for ACTION_DOWN is what makes the view receive the later MOVE and
                // UP events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting lets the next touch report its letter even when it lands on the same
                // one.
                touchIndex = -1;
                if (listener != null) {
                    listener.onLetterDismiss();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);

        void onLetterDismiss();
    }
}
