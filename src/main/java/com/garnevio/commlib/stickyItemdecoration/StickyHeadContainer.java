package com.garnevio.commlib.stickyItemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * @Description: 吸顶头部的容器, laid over the top of the list. It holds the pinned header view (its
 * child) and moves it when the next header pushes it; DataCallback is told which adapter
 * position the pinned header now stands for, to fill the view.
 */
public class StickyHeadContainer extends FrameLayout {

    private DataCallback mDataCallback;

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataCallback(DataCallback dataCallback) {
        mDataCallback = dataCallback;
    }

    /**
     * Moves the pinned view up by -offset px (offset 0 or negative).
     */
    public void scrollChild(int offset) {
        View child = getChildAt(0);
        if (child != null) {
            child.setTranslationY(offset);
        }
    }

    public void reset() {
        scrollChild(0);
    }

    void onDataChange(int position) {
        if (mDataCallback != null) {
            mDataCallback.onDataChange(position);
        }
    }

    public interface DataCallback {
        void onDataChange(int position);
    }
}
