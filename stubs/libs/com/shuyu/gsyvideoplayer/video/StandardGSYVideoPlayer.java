// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer (not served): a plain
// player view, not a player engine. An android.widget.VideoView plays the URL; over it lie the cover
// (thumb) view, a top bar with back button and title, and a bottom bar with a seek bar, the full-screen
// button and a thin progress bar. A tap on the video pauses or resumes. Gesture dialogs (volume,
// drag progress) do not exist here: their drawables are only kept (their colours not). No proxy cache.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
    private static final int TICK_MS = 500;
    protected final VideoView videoView;
    private final FrameLayout thumbContainer;
    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private final SeekBar seekBar;
    protected final ProgressBar bottomProgressBar;
    private View thumbImageView;
    private String url;
    private boolean showPauseCover = true;
    private boolean pausedByActivity;
    private VideoAllCallBack callBack;
    protected Drawable dialogProgressBarDrawable;
    protected Drawable dialogVolumeProgressBarDrawable;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int duration = getDuration();
            if (duration > 0) {
                int progress = (int) (100L * videoView.getCurrentPosition() / duration);
                seekBar.setProgress(progress);
                bottomProgressBar.setProgress(progress);
            }
            if (videoView.isPlaying()) postDelayed(this, TICK_MS);
        }
    };

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        top.addView(titleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_rotate);
        bottom.addView(fullscreenButton);
        // Both bars stay on screen for good in this stub, whereas GSYVideoPlayer's standard player
        // hides its controls a short while after the last touch and shows the thin bottom progress
        // bar in their place.
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(bottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 4, Gravity.BOTTOM));

        videoView.setOnPreparedListener(mp -> {
            thumbContainer.setVisibility(GONE);
            post(tick);
            if (callBack != null) callBack.onPrepared(url);
        });
        videoView.setOnCompletionListener(mp -> {
            if (callBack != null) callBack.onAutoComplete(url);
        });
        videoView.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
                if (showPauseCover) thumbContainer.setVisibility(VISIBLE);
            } else {
                thumbContainer.setVisibility(GONE);
                videoView.start();
                post(tick);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) videoView.seekTo((int) ((long) getDuration() * progress / 100));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /** cacheWithPlay is ignored: the stand-in plays straight from the URL */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        return true;
    }

    public void startPlayLogic() {
        if (url == null) return;
        GSYVideoManager.setCurrent(this);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void onVideoPause() {
        pausedByActivity = videoView.isPlaying();
        videoView.pause();
    }

    public void onVideoResume() {
        if (pausedByActivity) {
            pausedByActivity = false;
            videoView.start();
            post(tick);
        }
    }

    public void release() {
        removeCallbacks(tick);
        videoView.stopPlayback();
    }

    /** in ms; 0 until the video is prepared */
    public int getDuration() {
        return Math.max(videoView.getDuration(), 0);
    }

    public void seekTo(long position) {
        videoView.seekTo((int) position);
    }

    public View getThumbImageView() {
        return thumbImageView;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbImageView = view;
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** whether the cover shows again while paused */
    public void setShowPauseCover(boolean show) {
        showPauseCover = show;
    }

    /** gestures are not implemented by the stand-in */
    public void setIsTouchWiget(boolean touchWiget) {
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public void setBottomProgressBarDrawable(Drawable drawable) {
        bottomProgressBar.setProgressDrawable(drawable);
    }

    public void setBottomShowProgressBarDrawable(Drawable progress, Drawable thumb) {
        seekBar.setProgressDrawable(progress);
        seekBar.setThumb(thumb);
    }

    public void setDialogProgressBar(Drawable drawable) {
        dialogProgressBarDrawable = drawable;
    }

    public void setDialogVolumeProgressBar(Drawable drawable) {
        dialogVolumeProgressBarDrawable = drawable;
    }

    public void setDialogProgressColor(int highLightColor, int normalColor) {
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
