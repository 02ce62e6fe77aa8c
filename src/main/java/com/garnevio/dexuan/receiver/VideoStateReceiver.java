/*
 * Stops the shared media player when a broadcast announces video playback. On the video-playing
 * action, it asks the media player helper whether it is playing and, if so, releases it.
 */
package com.garnevio.dexuan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garnevio.commlib.common.MediaPlayerHelper;

public class VideoStateReceiver extends BroadcastReceiver {
    private static final String TAG = "jiguang";
    /**
     * Action that a broadcast must carry for onReceive to act; any other action is only logged.
     */
    public static final String VIDEO_PLAYING = "com.garnevio.dexuan.video.playing";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "[VideoStateReceiver] onReceive - " + intent.getAction());
        if (VIDEO_PLAYING.equals(intent.getAction())) {
            if (MediaPlayerHelper.getInstance(context).isPlaying()) {
                MediaPlayerHelper.getInstance(context).release();
            }
        }
    }
}
