// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.player.IjkPlayerManager (not served): the ijk engine
// choice and its log level. The stand-in player plays through android.widget.VideoView whatever is chosen.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
    public static void setLogLevel(int level) {
    }
}
