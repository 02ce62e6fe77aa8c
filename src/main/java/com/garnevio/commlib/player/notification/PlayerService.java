/*
 * Foreground service that shows the current track in a custom notification whose buttons send
 * broadcasts. Each onStartCommand reads the MusicInfo from MediaPlayerHelper and copies it into a
 * TestMusic. It stops the service when there is no track, when the action is NOTIFY_CLOSE, or when
 * the URL is empty; otherwise it rebuilds and reposts the notification. The buttons send
 * package-scoped NOTIFY_ broadcasts, which PlayerReceiver turns into player calls. Cover art loads
 * asynchronously into currentBitmap, which is dropped whenever the MusicInfo reference changes.
 * PlayerCallHelper sets up the call listener, the remote controller and audio focus, and onDestroy
 * unbinds it.
 */
package com.garnevio.commlib.player.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.garnevio.commlib.R;
import com.garnevio.commlib.common.LogUtils;
import com.garnevio.commlib.common.MediaPlayerHelper;
import com.garnevio.commlib.common.XLog;
import com.garnevio.commlib.encrypt.base.TextUtils;
import com.garnevio.commlib.interf.OnSusseccListener;
import com.garnevio.commlib.player.bean.TestAlbum;
import com.garnevio.commlib.player.helper.PlayerCallHelper;
import com.garnevio.commlib.util.GlideUtils;

/**
 * 1创建PlayerService继承Service，实现播放，控制相关的状态
 * 2实现音频焦点处理
 * 3实现电话状态监听
 */
public class PlayerService extends Service {

    private static final String TAG = "PlayerService";

    /**
     * PlayerReceiver's switch cases use these same constants, which ties each notification button
     * to the command it triggers.
     */
    public static final String NOTIFY_PREVIOUS = "pure_music.kunminx.previous";
    public static final String NOTIFY_CLOSE = "pure_music.kunminx.close";
    public static final String NOTIFY_PAUSE = "pure_music.kunminx.pause";
    public static final String NOTIFY_PLAY = "pure_music.kunminx.play";
    public static final String NOTIFY_NEXT = "pure_music.kunminx.next";
    public static final String NOTIFY_LAUNCHER = "pure_music.kunminx.launcher";

    /**
     * Kept in a field so that the asynchronous cover callback updates and reposts the notification
     * built most recently.
     */
    private Notification notification;

    /**
     * The channel and group are registered only on API 26+, but the builder passes CHANNEL_ID on
     * every version.
     */
    private static final String CHANNEL_ID = "com.garnevio.dexuan.channel_001";
    private static final String GROUP_ID = "com.garnevio.dexuan.group_001";

    /**
     * Created lazily on the first onStartCommand and reused by all later starts.
     */
    private PlayerCallHelper mPlayerCallHelper;

    /**
     * Stays true until the first notification is built. While it is true, the playing state is not
     * read, and the pause button is shown rather than play.
     */
    private boolean isCreateNow = true;

    /**
     * Cover for musicInfo. When it is null, the default logo is shown and a new load is started.
     */
    private Bitmap currentBitmap;

    /**
     * The track that the notification and cover belong to; it is compared by reference, not with
     * equals.
     */
    private MediaPlayerHelper.MusicInfo musicInfo;

    public PlayerService() {
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e(TAG, "onStartCommand");
        // Maps PlayerCallHelper's callbacks onto MediaPlayerHelper; isPaused is just the negation
        // of isPlaying, so a stopped player also counts as paused.
        if (mPlayerCallHelper==null) {
            mPlayerCallHelper = new PlayerCallHelper(new PlayerCallHelper.PlayerCallHelperListener() {
                @Override
                public void playAudio() {
                    MediaPlayerHelper.getInstance(getApplicationContext()).onResume();
                }

                @Override
                public boolean isPlaying() {
                    return MediaPlayerHelper.getInstance(getApplicationContext()).isPlaying();
                }

                @Override
                public boolean isPaused() {
                    return !MediaPlayerHelper.getInstance(getApplicationContext()).isPlaying();
                }

                @Override
                public void pauseAudio() {
                    MediaPlayerHelper.getInstance(getApplicationContext()).onPause();
                }
            });
        }

        MediaPlayerHelper.MusicInfo result = MediaPlayerHelper.getInstance(getApplicationContext()).getMusicInfo();
        // Reference comparison: a new MusicInfo object, even one for the same song, drops the
        // cached cover and forces a reload.
        if (musicInfo != result) {
            currentBitmap = null;
        }
        TestAlbum.TestMusic testMusic = new TestAlbum.TestMusic();
        // No track or a close request ends the service; onDestroy then removes the foreground
        // notification.
        if (result == null || NOTIFY_CLOSE.equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        } else {
            testMusic.setCoverImg(result.getMusicPic());
            testMusic.setTitle(result.getTitle());
            testMusic.setUrl(result.getMusicUrl());
            TestAlbum.TestArtist testArtist = new TestAlbum.TestArtist();
            testArtist.setName(result.getAuthor());
            testMusic.setArtist(testArtist);
            // A track without a URL is treated like no track. musicInfo is updated only after this
            // check, so a rejected result leaves the previous one in place.
            if (TextUtils.isEmpty(testMusic.getUrl())) {
                stopSelf();
                return START_NOT_STICKY;
            }
            musicInfo = result;
            // Called on every accepted start, not only the first one.
            mPlayerCallHelper.bindCallListener(getApplicationContext());
            createNotification(testMusic);
            // Cleared only after the first createNotification has run, so later rebuilds read the
            // real playing state.
            if (isCreateNow) {
                isCreateNow = false;
            }
        }
        // 系统中的服务重启后，会调用下面的方法，而不在调用onCreate();
        // START_STICKY: 如果service进程被kill掉，保留service的状态为开始状态，但不保留递送的intent对象。
        // START_NOT_STICKY: 如果service进程被kill掉，不会重启这个服务。
        // START_REDELIVER_INTENT: 如果service进程被kill掉，会保留并重启此service，救护递送的intent对象。
        return START_NOT_STICKY;
    }

    /**
     * 创建通知栏
     *
     * @param testMusic
     */
    private void createNotification(TestAlbum.TestMusic testMusic) {
        // Exceptions are printed and swallowed, so a failed rebuild leaves whatever notification
        // was posted before.
        try {
            final String contentTitle = testMusic.getTitle();
            final String content = testMusic.getArtist().getName();

            // Collapsed and expanded layouts receive the same listeners, text and button
            // visibility.
            RemoteViews contentView = new RemoteViews(getApplicationContext().getPackageName(),
                    R.layout.notify_player_small);

            RemoteViews bigContentView = new RemoteViews(getApplicationContext().getPackageName(),
                    R.layout.notify_player_big);

            // Tapping the notification body broadcasts NOTIFY_LAUNCHER, and PlayerReceiver answers
            // it by moving the matching task to the front.
            final Intent intent = new Intent(NOTIFY_LAUNCHER).setPackage(getPackageName());
            PendingIntent launcherPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Notification channels exist only from Android 8.0; creating an existing channel or
            // group again has no effect, so it is safe for this to run on every rebuild.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannelGroup group = new NotificationChannelGroup(GROUP_ID, getString(R.string.play));
                notifyManager.createNotificationChannelGroup(group);
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.notify_of_play), NotificationManager.IMPORTANCE_DEFAULT);
                channel.setGroup(GROUP_ID);
                notifyManager.createNotificationChannel(channel);
            }

            // setOnlyAlertOnce and a null sound keep rebuilds, including the repost after the
            // cover loads, from alerting the user again.
            notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_player)
                    .setContentIntent(launcherPendingIntent)
                    .setOnlyAlertOnce(true)
                    .setSound(null)
                    .setContentTitle(contentTitle).build();

            // Assigning the RemoteViews directly replaces the standard layout produced by the
            // builder.
            notification.contentView = contentView;
            notification.bigContentView = bigContentView;

            setListeners(contentView);
            setListeners(bigContentView);

            notification.contentView.setViewVisibility(R.id.player_progress_bar, View.GONE);

            notification.contentView.setViewVisibility(R.id.player_next, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.player_previous, View.VISIBLE);

            notification.bigContentView.setViewVisibility(R.id.player_next, View.VISIBLE);
            notification.bigContentView.setViewVisibility(R.id.player_previous, View.VISIBLE);

            notification.bigContentView.setViewVisibility(R.id.player_progress_bar, View.GONE);

            // isVisible means the play button is visible, that is, the player is not playing.
            // Example: on the first build it stays false, so pause shows; on a later build with
            // the player paused it is true, so play shows and pause hides.
            boolean isVisible = false;
            if (!isCreateNow) {
                isVisible = !MediaPlayerHelper.getInstance(getApplicationContext()).isPlaying();
            }
            LogUtils.e(TAG, "createNotification: "+isVisible);
            notification.contentView.setViewVisibility(R.id.player_pause, isVisible ? View.GONE : View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.player_play, isVisible ? View.VISIBLE : View.GONE);
            notification.bigContentView.setViewVisibility(R.id.player_pause, isVisible ? View.GONE : View.VISIBLE);
            notification.bigContentView.setViewVisibility(R.id.player_play, isVisible ? View.VISIBLE : View.GONE);

            notification.contentView.setTextViewText(R.id.player_song_name, contentTitle);
            notification.contentView.setTextViewText(R.id.player_author_name, content);
            notification.bigContentView.setTextViewText(R.id.player_song_name, contentTitle);
            notification.bigContentView.setTextViewText(R.id.player_author_name, content);

            // The ongoing flag keeps the user from swiping the notification away.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;

            // The cached cover is reused if there is one; otherwise the logo is shown now and the
            // cover is fetched.
            if (currentBitmap != null) {
                notification.contentView.setImageViewBitmap(R.id.player_album_art, currentBitmap);
                notification.bigContentView.setImageViewBitmap(R.id.player_album_art, currentBitmap);
            } else {
                notification.contentView.setImageViewResource(R.id.player_album_art, R.drawable.app_logo);
                notification.bigContentView.setImageViewResource(R.id.player_album_art, R.drawable.app_logo);
                String bitmapPath = testMusic.getCoverImg();
                // Snapshot taken before the asynchronous load, so the callback can tell whether
                // the track has changed in the meantime.
                final MediaPlayerHelper.MusicInfo coverTrack = musicInfo;
                GlideUtils.createBitmap(getApplicationContext(), bitmapPath, new OnSusseccListener() {
                    @Override
                    public void onSuccess(boolean isSuccess) {
                    }

                    @Override
                    public void onGetBitmap(Bitmap bitmap) {
                        // A cover that arrives after the track changed belongs to the old track.
                        if (coverTrack != musicInfo) return;
                        // A null result is cached as well, so the next rebuild for the same track
                        // starts another load.
                        currentBitmap = bitmap;
                        if (currentBitmap != null) {
                            notification.contentView.setImageViewBitmap(R.id.player_album_art, currentBitmap);
                            notification.bigContentView.setImageViewBitmap(R.id.player_album_art, currentBitmap);
                        } else {
                            notification.contentView.setImageViewResource(R.id.player_album_art, R.drawable.app_logo);
                            notification.bigContentView.setImageViewResource(R.id.player_album_art, R.drawable.app_logo);
                        }
                        // The changed views show only once the notification is posted again.
                        startForeground(5, notification);
                    }
                });
            }
            // Id 5 is shared with the repost after the cover loads, so that repost replaces this
            // notification instead of adding a second one; the call also makes the service
            // foreground.
            startForeground(5, notification);

            XLog.e("music", "createNotify");

            // The remote controller binding and the audio focus request run on every rebuild,
            // after the notification is posted.
            mPlayerCallHelper.bindRemoteController(getApplicationContext());
            mPlayerCallHelper.requestAudioFocus(contentTitle, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each button gets a broadcast PendingIntent with request code 0. The intents differ by
     * action, so FLAG_UPDATE_CURRENT does not make them overwrite one another, and setPackage
     * limits delivery to receivers in this app.
     */
    public void setListeners(RemoteViews view) {
        try {
            Intent previous = new Intent(NOTIFY_PREVIOUS).setPackage(getPackageName());
            PendingIntent pendingPrevious = PendingIntent.getBroadcast(getApplicationContext(), 0,
                    previous, PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_previous, pendingPrevious);

            Intent close = new Intent(NOTIFY_CLOSE).setPackage(getPackageName());
            PendingIntent pendingClose = PendingIntent.getBroadcast(getApplicationContext(), 0,
                    close, PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_close, pendingClose);

            Intent pause = new Intent(NOTIFY_PAUSE).setPackage(getPackageName());
            PendingIntent pendingPause = PendingIntent.getBroadcast(getApplicationContext(), 0,
                    pause, PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_pause, pendingPause);

            Intent next = new Intent(NOTIFY_NEXT).setPackage(getPackageName());
            PendingIntent pendingNext = PendingIntent.getBroadcast(getApplicationContext(), 0,
                    next, PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_next, pendingNext);

            Intent play = new Intent(NOTIFY_PLAY).setPackage(getPackageName());
            PendingIntent pendingPlay = PendingIntent.getBroadcast(getApplicationContext(), 0,
                    play, PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_play, pendingPlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing musicInfo makes a cover that arrives after destruction fail the coverTrack
        // check, so it is not reposted.
        musicInfo = null;
        // Undoes the call listener and remote controller bindings made while starting and building
        // the notification.
        mPlayerCallHelper.unbindCallListener(getApplicationContext());
        mPlayerCallHelper.unbindRemoteController();
        stopForeground(true);//停止前台服务--参数：表示是否移除之前的通知
        stopSelf();//停止服务
        XLog.e("music", "onDestroy");
    }
    /**
     * Binding returns null, so the service is driven only by startService intents.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
