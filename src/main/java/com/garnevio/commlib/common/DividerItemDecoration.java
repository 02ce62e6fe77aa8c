/*
 * Draws a line from the theme's divider drawable after each RecyclerView item and reserves room
 * for it. getItemOffsets and onDraw both ask hasDivider, so space is reserved only where a line is
 * drawn, and both take the thickness from size(). onDraw places each line just past the child's
 * bottom (or right) edge plus its margin, spanning the parent's width (or height) inside its
 * padding. Without a theme divider nothing is drawn and no space is reserved.
 */
package com.garnevio.commlib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: 列表分割线, drawn with the theme's android:listDivider.
 * orientation 1 = vertical list (lines between rows), 0 = horizontal (lines between columns).
 * drawLast: whether the last item also gets a line after it.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Drawable mDivider;
    private final int mOrientation;
    private final boolean mDrawLast;

    public DividerItemDecoration(Context context, int orientation, boolean drawLast) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
        mDrawLast = drawLast;
    }

    /**
     * A child being removed has position -1 (NO_POSITION) and gets no line; with drawLast off the
     * item at count - 1 gets none either, e.g. 5 items get lines after positions 0 to 3.
     */
    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return mDivider != null && position >= 0 && (mDrawLast || position < count - 1);
    }

    /** line thickness: the drawable's own size, at least 1px */
    private int size() {
        return Math.max(1, mOrientation == VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL) {
                // The child's translation is added so the line follows the child while it
                // animates.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(),
                        left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL) {
            // The gap reserved here equals size(), so the line that onDraw puts at the child's
            // edge fills it exactly.
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }
}
