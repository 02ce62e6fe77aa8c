/*
 * Contract for releasing held resources; BasePresenter cancels its requests here.
 */
package com.garnevio.commlib.base;

/**
 * 释放资源（取消未完成的请求）
 */
public interface IClear {
    void clear();
}
