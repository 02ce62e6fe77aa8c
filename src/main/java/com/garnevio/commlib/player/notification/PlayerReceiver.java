/*
 * Turns broadcasts into calls on the MediaPlayerHelper returned by getInstance. Media-button
 * intents are unpacked into a KeyEvent, and only the key-down press acts. Every other action is
 * matched against PlayerService's notification actions and the headphones-unplugged broadcast.
 * Stop and close both release the player, but only the media stop key also stops PlayerService.
 */
package com.garnevio.commlib.player.notification;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.garnevio.commlib.common.LogUtils;
import com.garnevio.commlib.common.MediaPlayerHelper;

import java.util.List;

/**
 * description : 通知栏的点击广播，对应支持音乐播放的各种操作
 *
 */

public class PlayerReceiver extends BroadcastReceiver {
    private static final String TAG = "PlayerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.e(TAG, "onReceive: "+intent.getAction());
        // Headset and hardware media keys arrive as ACTION_MEDIA_BUTTON with the KeyEvent in the
        // extras; when the extras or the event are missing, the method returns without doing
        // anything.
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)){
            if (intent.getExtras()==null) return;
            KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            if (event == null) return;
            // A key press arrives as a down event followed by an up event, so acting only on
            // ACTION_DOWN runs each command once per press.
            if (event.getAction() != KeyEvent.ACTION_DOWN) return;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    MediaPlayerHelper.getInstance(context).onResume();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    MediaPlayerHelper.getInstance(context).onPause();
                    break;
                // Stopping the service also removes its notification, because
                // PlayerService.onDestroy calls stopForeground(true).
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    MediaPlayerHelper.getInstance(context).release();
                    Intent serviceIntent = new Intent(context, PlayerService.class);
                    context.stopService(serviceIntent);
                    break;
            }
        }else {
            switch (intent.getAction()) {
                case PlayerService.NOTIFY_LAUNCHER:
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // Checks up to 100 running tasks and brings the first one whose top activity
                    // is in com.garnevio.dexuan to the front; if none matches, nothing happens.
                    List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(100);
                    for (ActivityManager.RunningTaskInfo rti : taskList) {
                        if (rti.topActivity.getPackageName().equals("com.garnevio.dexuan")) {
                            activityManager.moveTaskToFront(rti.id, 0);
                            return;
                        }
                    }
                    return;
                case PlayerService.NOTIFY_PREVIOUS:
                    break;
                case PlayerService.NOTIFY_NEXT:
                    break;
                case PlayerService.NOTIFY_PLAY:
                    MediaPlayerHelper.getInstance(context).onResume();
                    break;
                // Unplugged headphones only pause, so a paused player stays silent.
                case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                    MediaPlayerHelper.getInstance(context).onPause();
                    break;
                // Unlike NOTIFY_PLAY, which calls onResume, the pause button's action calls
                // onTogle.
                case PlayerService.NOTIFY_PAUSE:
                    MediaPlayerHelper.getInstance(context).onTogle();
                    break;
                // Unlike the media stop key, close releases the player without stopping
                // PlayerService here.
                case PlayerService.NOTIFY_CLOSE:
                    MediaPlayerHelper.getInstance(context).release();
                    break;
            }
        }
    }
}
