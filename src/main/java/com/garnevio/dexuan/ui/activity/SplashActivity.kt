/*
 * Runs the launch screen. On a fresh install it shows a privacy popup. Once that is accepted, or
 * on later starts, it shows an ad image with a three-second skip countdown, then opens the guide
 * on the first launch or the main screen afterwards. Three preference keys link launches:
 * "showPrivacy" decides whether the popup appears and the version check runs, "isFirst" is cleared
 * when a countdown finishes, and "show_img" holds the ad image URL that a version check saves for
 * the next start. The countdown end, a failed or cleared image load and a privacy accept call
 * skip(), while the skip label and an ad tap start MainActivity themselves.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout

import cn.jpush.android.api.CustomPushNotificationBuilder
import cn.jpush.android.api.JPushInterface

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.common.Constant
import com.garnevio.commlib.common.MyCountDownTimer
import com.garnevio.commlib.preview.PrePictureActivity
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.DeviceUtil
import com.garnevio.commlib.util.SPUtil
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.contract.CheckVersionContract
import com.garnevio.dexuan.entity.resp.HomeBanner
import com.garnevio.dexuan.entity.resp.VersionResq
import com.garnevio.dexuan.presenter.CheckVersionPresenter
import com.garnevio.dexuan.window.PrivacyPop
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseActivity(), CheckVersionContract.View , PrivacyPop.OnPopclickListener{
    // Storing false means later launches skip the popup and run the version check. skip() is then
    // called, which on a first launch goes straight to the guide without showing an ad.
    override fun onSureClick() {
        SPUtil.put(this,"showPrivacy",false)
        skip()
    }

    override fun onCancleClick() {
        // Storing true keeps the popup for the next start; the process is then killed, so nothing
        // past the popup runs.
        SPUtil.put(this,"showPrivacy",true)
        Process.killProcess(Process.myPid())
        finish()
    }

    // A response without an ad clears the saved image, so the next launch's showSplashAd() takes
    // the empty path and leaves after one second.
    override fun onCheckVersionSuccess(resp: VersionResq?) {
        if (resp?.ad != null) {
            setSplashAd(resp.ad.start_diagram)
        } else {
            SPUtil.put(this, "show_img", "")
        }
    }

    private fun setSplashAd(resq: HomeBanner?) {
        // The URL is saved for the next launch's showSplashAd(); a null banner or image stores an
        // empty string.
        SPUtil.put(this, "show_img", resq?.show_img ?: "")
        // Taps are throttled to one per 3 seconds, so a quick second tap is dropped. On a first
        // launch a tap only sets isAdClick, and the countdown's skip() still goes to the guide. On
        // later launches it opens MainActivity with the banner as the "splashDao" extra and
        // cancels the countdown.
        subscribe = RxView.clicks(image).throttleFirst(3, TimeUnit.SECONDS).subscribe {
            isAdClick = true
            if (!isFrist) {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("splashDao", resq)
                startActivity(intent)
                finish()
                if (::timer.isInitialized) timer.cancel()
            }
        }
        //只有第一次才展示广告，这样留给客户第一次下载时展示广告图，展示完成就进入引导页
        if (isFrist) {
            // Later launches have already shown the saved image through showSplashAd(), so the
            // fresh one is displayed here only on a first launch.
            disPlayImg(resq?.show_img ?: "")
        }
    }

    // With no saved URL, calling the timer's onFinish() after one second bypasses the countdown
    // and goes through skip(). Otherwise the countdown starts only when the image has loaded.
    private fun showSplashAd() {
        val showImg = SPUtil.get(this, "show_img", "") as String
        if (showImg.isEmpty()) {
            Handler().postDelayed(Runnable {
                timer?.onFinish()
            }, 1000)
        } else {
            showImg?.let {
                disPlayImg(it)
            }
        }
    }


    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    // A failed version check falls back to the saved image, so the launch still moves on.
    override fun onError(code: String, msg: String) {
        showSplashAd()
    }

    val TAG = "SplashActivity"
    // Read from "isFirst" in onCreate and not updated when the countdown clears that preference,
    // so skip() still sends this launch to the guide.
    private var isFrist = false
    // Set by an ad tap; once set, skip() and the skip label leave navigation to the tap handler.
    private var isAdClick = false
    // Created in initView(). Image callbacks and showSplashAd() may call onFinish() on it before
    // start(), which runs skip() without any countdown.
    lateinit var timer: MyCountDownTimer
    var subscribe: Disposable? = null
    private lateinit var mPresenter: CheckVersionPresenter
    private var showPrivacy = true
    fun isFrist(): Boolean {
        return isFrist
    }

    fun setFrist(isFrist: Boolean) {
        this.isFrist = isFrist
    }

    fun isAdClick(): Boolean {
        return isAdClick
    }

    fun setAdClick(adClick: Boolean) {
        isAdClick = adClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When another activity already sits below this one in the task, it closes at once with no
        // transition instead of showing the splash again.
        if (!isTaskRoot) {
            finish()
            overridePendingTransition(0, 0) //不显示动画
            return
        }
        setContentView(R.layout.activity_splash)
        mPresenter = CheckVersionPresenter(this, this)
        PrePictureActivity.start(this, null, View.NO_ID)
        // Full screen, laid out under the status bar and, on P and later, into the cutout's short
        // edges, so the splash image covers the whole display.
        window.apply {
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                statusBarColor = Color.TRANSPARENT
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = attributes
                lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                attributes = lp
            }
        }
        initView()
        // Default true means a fresh install sees the popup; the version check in this onCreate
        // runs only if the popup was accepted on an earlier launch.
        showPrivacy = SPUtil.get(this, "showPrivacy", true) as Boolean
        // Until a countdown has stored false, the launch counts as the first one (guide and ad).
        isFrist = SPUtil.get(this, "isFirst", true) as Boolean
        initJpushCustomNotify()
        registWx()
        initPrivacy()
        if (!showPrivacy) {
            queryData()
        }
    }

    private fun initPrivacy() {
        if (showPrivacy) {
            val privacyPop = PrivacyPop(this)
            privacyPop.listener = this
            // Shown after a 500 ms delay with image as its anchor; its buttons call back
            // onSureClick() or onCancleClick().
            Handler().postDelayed(Runnable {
                privacyPop.show(image)
            }, 500)
        } else {
            showSplashAd()
        }
    }

    private fun queryData() {
        var baseReq: BaseRequest = BaseRequest()
        baseReq.token = UserInfoManager.getInstance().token
        mPresenter?.checkVersion(baseReq)
    }

    private fun initJpushCustomNotify() {
        val builder = CustomPushNotificationBuilder(this, R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text)
        // 指定定制 Notification Layout 中的图标
        builder.layoutIconDrawable = R.drawable.ic_launcher
        // 指定最顶层状态栏小图标
        builder.statusBarDrawable = R.drawable.jpush_notification_icon
        builder.developerArg0 = "developerArg2"
        JPushInterface.setPushNotificationBuilder(100, builder)
    }

    private fun registWx() {
        // 通过 WXAPIFactory 工厂，获取 IWXAPI 的实例（传入 appId）
        val api = WXAPIFactory.createWXAPI(this, Constant.WEIXIN_APP_ID)
        // 将应用的 appId 注册到微信
        api.registerApp(Constant.WEIXIN_APP_ID)
    }

    private fun initView() {
        var params = tvTime.layoutParams as RelativeLayout.LayoutParams
        // The window draws under the status bar, so the skip label is pushed 10 dp below it.
        params.topMargin = DeviceUtil(this).statusBarHeight + ScreenUtil.dip2px(this, 10f)
        tvTime.layoutParams = params
        // 3000 ms countdown ticking every 1000 ms; onTick shows whole seconds by integer division,
        // e.g. 2400 ms left reads "2 跳过".
        timer = object : MyCountDownTimer(3000, 1000) {
            override fun onFinish() {
                // Clearing "isFirst" makes the next launch a normal one; the isFrist field keeps
                // its value for this run.
                SPUtil.put(this@SplashActivity, "isFirst", false)
                tvTime.text = "0 跳过"
                //如果用户没有点击广告,时间到了就跳转到主页
                skip()
                cancel()
            }

            override fun onTick(millisUntilFinished: Long) {
                tvTime.setViewVisible(true)
                tvTime.text = "${millisUntilFinished / 1000} 跳过"
            }
        }
        var showImg = SPUtil.get(this, "show_img", "") as String
        // The skip label opens MainActivity directly, unless an ad tap has already navigated.
        tvTime.setClickListener {
            if (!isAdClick) {
                var intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
                overridePendingTransition(0, 0)
                if (::timer.isInitialized) timer.cancel()
            }
        }
    }

    private fun skip() {
        // The countdown, a failed or cleared ad image and the version check's error path all end
        // here; once this screen is finishing, the next one has already been started.
        if (isFinishing) return
        /**如果是第一次显示，就跳转到引导页，否则如果用户没有点击广告跳转到主页*/
        if (isFrist) {
            startActivity(Intent(this@SplashActivity, GuideActivity::class.java))
            finish()
            overridePendingTransition(0, 0)
        } else if (!isAdClick) {
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
            overridePendingTransition(0, 0)
        }
    }

    private fun disPlayImg(showImg: String) {
        // Centre-cropped bitmap with the bundled splash drawable as both placeholder and error
        // image; the decoded resource is cached on disk for the next launch.
        val options = RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_splash)
                .error(R.drawable.ic_splash)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(false)
        Glide.with(this)
                .asBitmap()
                .load(showImg)
                .apply(options)
                .into(object : CustomTarget<Bitmap>() {
                    // Both a cleared load and a failed load end the splash through onFinish() at
                    // once, with no countdown.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        timer.onFinish()
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        image.setImageBitmap(resource)
                        // The countdown starts only when the picture is on screen, so a slow load
                        // does not use up the ad's three seconds.
                        timer.start()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        timer.onFinish()
                        super.onLoadFailed(errorDrawable)
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because the early return in onCreate finishes before initView() creates the
        // timer.
        if (::timer.isInitialized) timer.cancel()
        subscribe?.dispose()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //拦截返回键的按下事件
        if (keyCode === KeyEvent.KEYCODE_BACK) {
            // Back presses are consumed on key down, so the user cannot leave the splash before it
            // navigates.
            return if (event!!.action == KeyEvent.ACTION_DOWN) {
                true
            } else super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }
}
