package com.garnevio.commlib.stickyItemdecoration;

/**
 * 吸顶头部的位置变化
 */
public interface OnStickyChangeListener {
    /**
     * offset (px, 0 or negative): how far the next section header pushes the pinned one up.
     */
    void onScrollable(int offset);

    /**
     * No section header lies at or above the top of the list.
     */
    void onInVisible();
}
