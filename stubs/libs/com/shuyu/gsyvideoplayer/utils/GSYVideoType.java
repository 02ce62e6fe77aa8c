// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.utils.GSYVideoType (not served): process-wide
// display (scaling) and render-view settings, which the stand-in ignores: its VideoView keeps its own
// aspect ratio.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int TEXTURE = 0;

    public static void setShowType(int type) {
    }

    public static void setRenderType(int type) {
    }
}
