package com.garnevio.commlib.observablewebview;

/**
 * 滚动状态
 */
public enum ScrollState {

    /**
     * 停止滚动
     */
    STOP,

    /**
     * 上拉
     */
    UP,

    /**
     * 下拉
     */
    DOWN;
}
