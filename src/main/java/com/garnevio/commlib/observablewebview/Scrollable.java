package com.garnevio.commlib.observablewebview;

import android.view.ViewGroup;

/**
 * 滚动监听
 */
public interface Scrollable {

    /**
     * 将控件滚动到指定的位置.
     *
     * @param y 滚动到的位置在像素.
     *          required to scroll.
     */
    void scrollVerticallyTo(int y);

    /**
     * 滚动位置（Y位置）检索.
     *
     * @return The scroll position(Y position) in pixels.
     */
    int getCurrentScrollY();

    /**
     * 设置触摸拦截区域
     *
     * @param view 拦截触摸事件的ViewGroup
     */
    void setTouchInterceptionViewGroup(ViewGroup view);

    /**
     * 设置滚动的回调
     */
    @Deprecated
    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    /**
     * 设置滚动监听
     */
    void addScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    /**
     * 移除滚动监听
     */
    void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    /**
     * 清除滚动监听
     */
    void clearScrollViewCallbacks();
}
