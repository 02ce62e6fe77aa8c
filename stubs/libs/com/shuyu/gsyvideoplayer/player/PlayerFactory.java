// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.player.PlayerFactory (not served): remembers the
// chosen player engine class (the stand-in player always plays through android.widget.VideoView).
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    static Class<?> playManager;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
