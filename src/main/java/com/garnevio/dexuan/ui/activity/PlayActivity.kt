/*
 * Plays one video described by a VideoBean that the launching intent carries under VIDEO_SOURCE,
 * with an optional TRANSITION flag. onCreate reads the flag and calls init. init sets up the
 * player's thumbnail, title, progress drawables and gestures, and creates the OrientationUtils
 * that drives rotation. It then starts playback through initTransition, either at once or after
 * the shared-element enter transition ends. dealSetProgress applies a saved percentage progress
 * after setup, on prepare and on each fullscreen toggle. onBackPressed first leaves landscape,
 * then releases the player before closing.
 */
package com.garnevio.dexuan.ui.activity

import android.annotation.TargetApi
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.transition.Transition
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.garnevio.commlib.common.GlideApp
import com.garnevio.commlib.common.LogUtils
import com.garnevio.commlib.encrypt.base.TextUtils
import com.garnevio.commlib.interf.OnTransitionListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.VideoBean
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.NewStandardGSYVideoPlayer
import kotlinx.android.synthetic.main.activity_play.*

class PlayActivity : AppCompatActivity() {

    // Created in init and used by the fullscreen button and onBackPressed; its listener is
    // released in onDestroy.
    internal var orientationUtils: OrientationUtils? = null
    // Taken from the intent in onCreate before init runs; initTransition and onBackPressed both
    // ignore it below Lollipop.
    private var isTransition: Boolean = false
    var videoBean: VideoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play)
        isTransition = intent.getBooleanExtra(TRANSITION, false)
        init()
    }

    private fun init() {
        videoBean = intent.getParcelableExtra(VIDEO_SOURCE)
        videoBean!!.isFullScreen

        videoPlayer!!.setUp(videoBean?.url, videoBean!!.isCache, videoBean?.title) //设置数据源

        //设置静态图
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // Without a thumb URL no thumbnail view is set on the player.
        if (!videoBean!!.thumb.isNullOrEmpty()) {
            GlideApp.with(this)
                .load(videoBean!!.thumb)
                .into(imageView)
            videoPlayer!!.thumbImageView = imageView//把静态图添加到视频中
        }

        //增加title
        videoPlayer!!.titleTextView.visibility = View.GONE
        // The title stays hidden when it is null or empty.
        if (!TextUtils.isEmpty(videoBean?.title)) {
            videoPlayer!!.titleTextView.visibility = View.VISIBLE
            videoPlayer!!.titleTextView.text = videoBean!!.title
        }

        videoPlayer.setShowPauseCover(false)
        //设置返回按键功能
        videoPlayer!!.backButton.visibility = View.VISIBLE

        //外部辅助的旋转，帮助全屏
        orientationUtils = OrientationUtils(this, videoPlayer)

        //设置旋转
        videoPlayer!!.fullscreenButton.setOnClickListener {
            // resolveByClick toggles the screen orientation, and the saved progress is applied
            // again after the toggle.
            orientationUtils!!.resolveByClick()
            dealSetProgress()
        }

        videoPlayer.bottomProgressBarDrawable = resources.getDrawable(R.drawable.video_new_progress) //设置底部进度条
        videoPlayer.dialogVolumeProgressBar = resources.getDrawable(R.drawable.video_new_volume_progress_bg) //设置音量进度条
        videoPlayer.dialogProgressBar =
            resources.getDrawable(R.drawable.video_new_progress) //设置拖动进度条

        videoPlayer.setBottomShowProgressBarDrawable(
            resources.getDrawable(R.drawable.video_new_progress),
            resources.getDrawable(R.drawable.video_new_seekbar_thumb)
        ) //设置底部可拖动进度条

        videoPlayer.setDialogProgressColor(resources.getColor(R.color.colorAccent), -11) //设置滑动的进度条颜色
        videoPlayer!!.setIsTouchWiget(true) // 非全屏时也可手势滑动调整


        //设置返回键
        videoPlayer!!.backButton.setOnClickListener { onBackPressed() }

        // The duration is known only once the video is prepared, so the saved progress is applied
        // then.
        videoPlayer.setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onPrepared(url: String?, vararg objects: Any?) {
                super.onPrepared(url, *objects)
                dealSetProgress()
            }
        })
        initTransition()
        // A bean flagged full screen starts rotated by simulating a tap, so it runs the same click
        // handler as a user tap.
        if (videoBean!!.isFullScreen) {
            videoPlayer!!.fullscreenButton.performClick()
        }

        dealSetProgress()
    }

    // Treats progress as a percentage of the total duration: a progress of 30 on a 200000 ms video
    // seeks to 60000 ms. A progress of zero or less leaves the position alone.
    fun dealSetProgress() {
        if (videoBean!!.progress > 0) {
            val progressTime = videoBean!!.progress
            // 视频总时长
            val allTime = videoPlayer.duration
            // 按百分比换算出跳转位置
            val position = (progressTime * allTime) / 100
            LogUtils.e("init", "progress: ${videoBean!!.progress}")
            LogUtils.e("init", "position: $position")
            videoPlayer.seekTo(position.toLong()) //设置播放进度
        }
    }

    override fun onPause() {
        super.onPause()
        videoPlayer!!.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        videoPlayer!!.onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        orientationUtils?.releaseListener()
    }

    // When the bean is not meant to be full screen but the player is in landscape, a back press
    // only toggles back to portrait, so leaving takes a second press. Otherwise the video callback
    // is cleared before all videos are released.
    override fun onBackPressed() {
        //先返回正常状态
        if (videoBean != null && !videoBean!!.isFullScreen && orientationUtils!!.screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer!!.fullscreenButton.performClick()
            return
        }
        //释放所有
        videoPlayer!!.setVideoAllCallBack(null)
        GSYVideoManager.releaseAllVideos()
        // With a transition on Lollipop and later, the default back handling closes the activity
        // and plays the return transition. Otherwise a quick-exit bean finishes at once, and any
        // other bean finishes after 500 ms with a fade.
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed()
        } else {
            videoBean?.let {
                if (it.isQuicklyExit) {
                    finish()
                    return
                }
            }
            Handler().postDelayed({
                finish()
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
            }, 500)
        }
    }

    // Postpones the enter transition, names the player IMG_TRANSITION to match the launcher's
    // shared element, and defers startPlayLogic to the transition's end. Without a transition,
    // playback starts here.
    private fun initTransition() {
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition()
            ViewCompat.setTransitionName(videoPlayer!!, IMG_TRANSITION)
            addTransitionListener()
            startPostponedEnterTransition()
        } else {
            videoPlayer.startPlayLogic()
        }
    }

    private var transition: Transition? = null

    // Returns true only when the window has a shared-element enter transition; otherwise no
    // listener is added.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun addTransitionListener(): Boolean {
        transition = window.sharedElementEnterTransition
        if (transition != null) {
            transition!!.addListener(object : OnTransitionListener() {
                override fun onTransitionEnd(transition: Transition) {
                    super.onTransitionEnd(transition)
                    videoPlayer!!.startPlayLogic()
                    // Detaching the listener keeps a later run of the same transition from
                    // starting playback again.
                    transition.removeListener(this)
                }
            })
            return true
        }
        return false
    }

    // Intent extra keys for the transition flag and the VideoBean, plus the shared-element
    // transition name.
    companion object {
        const val TRANSITION = "TRANSITION"
        const val VIDEO_SOURCE = "Video_source"
        const val IMG_TRANSITION = "IMG_TRANSITION"
    }
}
