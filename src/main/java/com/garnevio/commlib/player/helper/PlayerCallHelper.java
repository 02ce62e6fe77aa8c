/*
 * Pauses and resumes playback through a PlayerCallHelperListener in response to phone call states
 * and audio focus changes, and registers a media button receiver. Both sources share one flag, so
 * playback resumes only when this helper paused it and the player is still paused.
 * bindRemoteController must run first for requestAudioFocus or unbindRemoteController to act,
 * since both use the AudioManager it fetches.
 */
package com.garnevio.commlib.player.helper;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.garnevio.commlib.player.notification.PlayerReceiver;

/**
 * @Description: 来电、音频焦点与线控: pauses the audio during a phone call or while another app
 * holds the audio focus, and resumes it afterwards if it was playing before; media buttons go to
 * PlayerReceiver.
 */
public class PlayerCallHelper {

    private final PlayerCallHelperListener mListener;
    private AudioManager mAudioManager;
    private ComponentName mMediaButtonReceiver;
    /** paused by a call or a focus loss, so it should resume afterwards */
    private boolean mPausedByUs;

    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // Ringing and off-hook both pause playback; only a return to idle may resume it.
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                resumeIfPausedByUs();
            } else {
                pauseIfPlaying();
            }
        }
    };

    private final AudioManager.OnAudioFocusChangeListener mFocusListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            resumeIfPausedByUs();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            // Any loss, even one that only asks for lower volume, pauses rather than ducks.
            pauseIfPlaying();
        }
    };

    public PlayerCallHelper(PlayerCallHelperListener listener) {
        mListener = listener;
    }

    private void pauseIfPlaying() {
        // Only a playing player is paused and flagged, so audio the user had already paused stays
        // paused when the call or focus loss ends.
        if (mListener.isPlaying()) {
            mPausedByUs = true;
            mListener.pauseAudio();
        }
    }

    private void resumeIfPausedByUs() {
        // Clears the flag before playing, so a second idle or gain event does not resume again; if
        // the player is no longer paused, the flag stays set.
        if (mPausedByUs && mListener.isPaused()) {
            mPausedByUs = false;
            mListener.playAudio();
        }
    }

    public void bindCallListener(Context context) {
        listenCalls(context, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void unbindCallListener(Context context) {
        listenCalls(context, PhoneStateListener.LISTEN_NONE);
    }

    private void listenCalls(Context context, int events) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (tm != null) {
                // LISTEN_CALL_STATE subscribes, and LISTEN_NONE unsubscribes, the same listener
                // object.
                tm.listen(mPhoneStateListener, events);
            }
        } catch (SecurityException e) {
            // no phone-state permission: calls are not watched
            e.printStackTrace();
        }
    }

    public void bindRemoteController(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The component is kept in a field so unbindRemoteController unregisters the same
        // receiver.
        mMediaButtonReceiver = new ComponentName(context, PlayerReceiver.class);
        if (mAudioManager != null) {
            mAudioManager.registerMediaButtonEventReceiver(mMediaButtonReceiver);
        }
    }

    public void unbindRemoteController() {
        if (mAudioManager != null) {
            mAudioManager.unregisterMediaButtonEventReceiver(mMediaButtonReceiver);
            mAudioManager.abandonAudioFocus(mFocusListener);
        }
    }

    /**
     * Asks for the music audio focus (title and summary name the track; not shown anywhere).
     */
    public void requestAudioFocus(String title, String summary) {
        if (mAudioManager != null) {
            // Later focus changes arrive at mFocusListener, the same object that
            // unbindRemoteController abandons.
            mAudioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public interface PlayerCallHelperListener {
        void playAudio();

        boolean isPlaying();

        boolean isPaused();

        void pauseAudio();
    }
}
