/*
 * Single callback through which the player reports its playing state to a service.
 */
package com.garnevio.commlib.player;

/**
 * 服务<->播放器交互
 *
 */

public interface IServiceNotifier {
    void notifyService(boolean isPlaying);
}
