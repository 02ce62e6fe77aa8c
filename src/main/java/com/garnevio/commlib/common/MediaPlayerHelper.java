package com.garnevio.commlib.common;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.garnevio.commlib.player.IServiceNotifier;
import com.garnevio.commlib.player.notification.PlayerService;

/**
 * @Description: 音频播放 (one player for the app). It holds the current MediaPlayer and the track
 * it plays (MusicInfo); each state change refreshes the player notification (PlayerService),
 * release ends it. With no track loaded every call is a no-op and getMusicInfo is null.
 */
public class MediaPlayerHelper implements IServiceNotifier {

    private static MediaPlayerHelper instance;

    private final Context mContext;
    private MediaPlayer mPlayer;
    private MusicInfo mMusicInfo;

    private MediaPlayerHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized MediaPlayerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MediaPlayerHelper(context);
        }
        return instance;
    }

    public MusicInfo getMusicInfo() {
        return mMusicInfo;
    }

    public boolean isPlaying() {
        try {
            return mPlayer != null && mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void onPause() {
        if (isPlaying()) {
            mPlayer.pause();
            notifyService(false);
        }
    }

    public void onResume() {
        if (mPlayer != null && !isPlaying()) {
            try {
                mPlayer.start();
                notifyService(true);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放/暂停切换
     */
    public void onTogle() {
        if (isPlaying()) {
            onPause();
        } else {
            onResume();
        }
    }

    /**
     * Stops and frees the player, forgets the track and removes the notification.
     */
    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mMusicInfo = null;
        mContext.stopService(new Intent(mContext, PlayerService.class));
    }

    /**
     * release() for a page that owned the audio; the helper itself is dropped too, so the next
     * getInstance starts clean.
     */
    public void releaseInstance() {
        release();
        synchronized (MediaPlayerHelper.class) {
            instance = null;
        }
    }

    /**
     * Rebuilds the player notification for the current state.
     */
    @Override
    public void notifyService(boolean isPlaying) {
        if (mMusicInfo == null) {
            return;
        }
        try {
            mContext.startService(new Intent(mContext, PlayerService.class));
        } catch (IllegalStateException e) {
            // app in background (API 26+): the notification keeps its last state
            e.printStackTrace();
        }
    }

    /**
     * 当前播放的音频
     */
    public static class MusicInfo {
        private final String musicUrl;
        private final String title;
        private final String author;
        private final String musicPic;

        public MusicInfo(String musicUrl, String title, String author, String musicPic) {
            this.musicUrl = musicUrl;
            this.title = title;
            this.author = author;
            this.musicPic = musicPic;
        }

        public String getMusicUrl() {
            return musicUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getMusicPic() {
            return musicPic;
        }
    }
}
