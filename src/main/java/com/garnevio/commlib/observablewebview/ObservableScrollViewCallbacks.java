package com.garnevio.commlib.observablewebview;

/**
 * 滚动监听回调
 */
public interface ObservableScrollViewCallbacks {

    /**
     * 滚动监听
     *
     * @param scrollY               current scroll position(Y)
     * @param firstScroll           true if scroll is the first
     * @param dragging              true if the scroll is dragging
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Called when the Activity touch down event is called.
     */
    void onDownMotionEvent();

    /**
     * Called when the Activity touch up or cancel event is called.
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
