/*
 * Tracks scroll direction and drag state and passes them to a list of callbacks. onTouchEvent
 * marks a drag on down and ends it on up or cancel. onScrollChanged, which also fires for scrolls
 * not started by touch, derives the direction from the change in scroll y and reports each offset.
 * The first scroll after a down is flagged once. Callbacks are iterated over a copy, so a callback
 * may add or remove callbacks while it is being notified.
 */
package com.garnevio.commlib.observablewebview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 可监听滚动的WebView: reports scroll position, touch down and touch up (with the
 * last scroll direction) to the registered ObservableScrollViewCallbacks.
 */
public class ObservableWebView extends WebView implements Scrollable {

    private final List<ObservableScrollViewCallbacks> mCallbacks = new ArrayList<>();
    private int mPrevScrollY;
    private boolean mFirstScroll;
    private boolean mDragging;
    private ScrollState mScrollState = ScrollState.STOP;

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Direction compares the new offset with the previous one: y going from 100 to 140 is UP,
        // a smaller y is DOWN, and an equal y keeps the old state.
        if (t > mPrevScrollY) {
            mScrollState = ScrollState.UP;
        } else if (t < mPrevScrollY) {
            mScrollState = ScrollState.DOWN;
        }
        mPrevScrollY = t;
        for (ObservableScrollViewCallbacks callbacks : new ArrayList<>(mCallbacks)) {
            callbacks.onScrollChanged(t, mFirstScroll, mDragging);
        }
        // Cleared after notifying, so only the first scroll event after a touch down reports true.
        mFirstScroll = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mFirstScroll = mDragging = true;
                // Reset so that a tap without scrolling reports STOP on up.
                mScrollState = ScrollState.STOP;
                for (ObservableScrollViewCallbacks callbacks : new ArrayList<>(mCallbacks)) {
                    callbacks.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                for (ObservableScrollViewCallbacks callbacks : new ArrayList<>(mCallbacks)) {
                    callbacks.onUpOrCancelMotionEvent(mScrollState);
                }
                break;
        }
        // Callbacks are notified before the WebView handles the touch, and the WebView's own
        // result is returned.
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollVerticallyTo(int y) {
        scrollTo(0, y);
    }

    @Override
    public int getCurrentScrollY() {
        return getScrollY();
    }

    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        // this view does not hand touches to another view
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks.clear();
        addScrollViewCallbacks(listener);
    }

    @Override
    public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !mCallbacks.contains(listener)) {
            mCallbacks.add(listener);
        }
    }

    @Override
    public void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks.remove(listener);
    }

    @Override
    public void clearScrollViewCallbacks() {
        mCallbacks.clear();
    }
}
