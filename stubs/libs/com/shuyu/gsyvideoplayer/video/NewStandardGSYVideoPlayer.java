// Stand-in for the app's own StandardGSYVideoPlayer subclass (GSYVideoPlayer is not served; the class is
// imported by PlayActivity and used in its layout): adds getters for the progress drawables, so Kotlin
// can assign them as properties.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class NewStandardGSYVideoPlayer extends StandardGSYVideoPlayer {
    public NewStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Drawable getBottomProgressBarDrawable() {
        return bottomProgressBar.getProgressDrawable();
    }

    public Drawable getDialogProgressBar() {
        return dialogProgressBarDrawable;
    }

    public Drawable getDialogVolumeProgressBar() {
        return dialogVolumeProgressBarDrawable;
    }
}
