/*
 * Shows shop-server web pages in a WebView and connects them to native screens. Before loading, it
 * adds or rewrites the source, token, invite_shop_id and version query parameters. Links to other
 * hosts go to an outside browser. Page JavaScript calls tapApp on the "android" bridge, which
 * chooses a native action from a numeric type string. File-chooser callbacks are held in
 * mUploadMessage and uploadMessage until onActivityResult answers them. Photos picked through
 * Matisse are compressed, Base64-encoded and passed to the page's cameraCallback. Full-screen
 * video flips the orientation, and onConfigurationChanged adjusts window flags and the root
 * margin. A LoginEvent reloads the start address, and onDestroy tears the WebView down.
 */
package com.garnevio.dexuan.ui.activity

import android.Manifest.permission
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.garnevio.commlib.common.CompressTask
import com.garnevio.commlib.common.GlideEngine
import com.garnevio.commlib.common.ImgUtil
import com.garnevio.commlib.common.LogUtils
import com.garnevio.commlib.common.MediaPlayerHelper
import com.garnevio.commlib.common.ShakeListener
import com.garnevio.commlib.common.WebViewTopLoading
import com.garnevio.commlib.common.XLog
import com.garnevio.commlib.interf.OnSusseccListener
import com.garnevio.commlib.net.NetClient
import com.garnevio.commlib.observablewebview.ObservableScrollViewCallbacks
import com.garnevio.commlib.observablewebview.ObservableWebView
import com.garnevio.commlib.observablewebview.ScrollState
import com.garnevio.commlib.preview.ImgInfo
import com.garnevio.commlib.preview.PicSavaUtil
import com.garnevio.commlib.preview.PrePictureActivity
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.AppUtil
import com.garnevio.commlib.util.Base64Util
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.GsonUtil
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.commlib.util.VibratorUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.commlib.util.toast
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.contract.UpLoadHeadContract
import com.garnevio.dexuan.entity.event.LoginEvent
import com.garnevio.dexuan.entity.req.UpLoadHeadReq
import com.garnevio.dexuan.entity.resp.GoodsShareDetail
import com.garnevio.dexuan.entity.resp.HomeBanner
import com.garnevio.dexuan.entity.resp.JumpBean
import com.garnevio.dexuan.entity.resp.VideoBean
import com.garnevio.dexuan.manager.WechatManager
import com.garnevio.dexuan.presenter.UpLoadHeadPresenter
import com.garnevio.dexuan.utils.AdClickUtils
import com.garnevio.dexuan.utils.GoodsShareUtils
import com.garnevio.dexuan.utils.JumpUtils
import com.garnevio.dexuan.window.GoodsSharePop
import com.garnevio.dexuan.window.SharePop
import com.permissionx.guolindev.PermissionX
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The scroll callbacks are implemented as empty methods, so scrolling drives nothing here.
 * UpLoadHeadContract.View lets the presenter report upload results back to onLoadFileSuccess.
 */
class H5Activity : BaseActivity(), ObservableScrollViewCallbacks, UpLoadHeadContract.View {

    /**
     * The string keys here are the Intent extras that actionStart writes and that onCreate,
     * initShare, loginEvent and tapApp read back.
     */
    companion object {
        val TITLE = "TITLE"
        val URL = "URL"
        val SHARE_SHOW = "share_show"
        val DESCRIPTION = "description"
        /**
         * This value is compared against the title field in onReceivedTitle. A page title is
         * ignored when the title extra equals this string.
         */
        val NO_TITLE = "no_title"
        /**
         * When the title is empty, initShare falls back to the default share title "得意好物". The
         * description becomes the share text in initShare.
         */
        fun actionStart(
            context: Context,
            title: String,
            url: String,
            description: String = "",
            shareShow: Boolean = false
        ) {
            context.startActivity(Intent(context, H5Activity::class.java).apply {
                putExtra(TITLE, title)
                putExtra(URL, url)
                putExtra(SHARE_SHOW, shareShow)
                putExtra(DESCRIPTION, description)
            })
        }

        /**
         * Only the shop server's own pages are opened in the app's web view, which carries the
         * session and the "android" bridge; any other address goes to the browser.
         */
        fun isShopPage(url: String?) = Uri.parse(url ?: "").host == Uri.parse(NetClient.getBaseUrl()).host

        /** The address with this query parameter's value replaced where it stands, after "key=". */
        fun withParam(url: String, key: String, value: String) = url.replace(Regex("(?<=[?&]$key=)[^&#]*")) { value }

        /**
         * ACTION_VIEW hands the address to whatever app claims it. When no app does, the
         * ActivityNotFoundException is caught and dropped, so the tap has no visible effect.
         */
        fun openOutside(context: Context, url: String) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
            }
        }

        /*文件上传*/
        const val PHOTO_RESULTCODE = 0x0018
        /**
         * Both the legacy openFileChooser and onShowFileChooser use this code. One branch in
         * onActivityResult therefore answers whichever callback is waiting.
         */
        const val FILECHOOSER_RESULTCODE = 0x0016
        /**
         * choosePhoto requests this code. Its result is compressed, encoded and sent to the page's
         * cameraCallback rather than uploaded.
         */
        const val PHOTO_WEB_RESULTCODE = 0x0019
    }

    /**
     * This flag is set once progress reaches 80 and the finishing animation starts, so later
     * progress callbacks do not restart it. The animation's onEnd clears it again for the next
     * page load.
     */
    var isContinue = false
    /**
     * initShake builds a shake listener only while this is true.
     */
    private var isOpenShake = false
    /**
     * createCameraIntent sets this path. onActivityResult checks isInitialized before reading it,
     * because the camera intent may never have been built, or may have failed before the
     * assignment.
     */
    private lateinit var mCameraFilePath: String
    var mPresenter: UpLoadHeadPresenter? = null

    private var shakeListener: ShakeListener? = null

    /**
     * This is the single-Uri callback from the legacy openFileChooser overloads. While it is
     * non-null, new legacy requests are ignored. It is set back to null after each answer in
     * onActivityResult.
     */
    var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * This is the array callback from onShowFileChooser. onActivityResult sets it back to null
     * after passing it a result or null.
     */
    var uploadMessage: ValueCallback<Array<Uri>>? = null
    /**
     * This is the page title taken from the TITLE extra. It is read by initShare for the share
     * title and by onReceivedTitle for the NO_TITLE check.
     */
    private var title = ""
    fun getTitle2(): String {
        return title
    }

    /**
     * Kotlin resolves String arguments to this overload, so it only updates the title field.
     */
    fun setTitle(title: String) {
        this.title = title
    }

    /**
     * Reused for each type-17 preview request; it is cleared before the single image is added.
     */
    private var imgInfos = ArrayList<ImgInfo>()
    /**
     * initShare fills this entity with defaults. tapApp type 10 can override its title, text, icon
     * and obj. share() sets shareUrl and type just before the popup opens.
     */
    val shareEntity: WechatManager.ShareEntity = WechatManager.ShareEntity()
    /**
     * Holds the last type string received by tapApp. onDestroy releases MediaPlayerHelper only
     * when this is "16".
     */
    private var tabType = ""


    /**
     * The order matters here. The presenter and the EventBus registration come first, initWeb
     * attaches the chrome client and the JS bridge before any page loads, and initShare reads the
     * title set just above.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h5)
        // An unspecified orientation leaves rotation free, so fullScreen and
        // onConfigurationChanged can switch between portrait and landscape later.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        mPresenter = UpLoadHeadPresenter(this, this)
        // Registering enables loginEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this)
        title = intent.getStringExtra(TITLE) ?: ""

        // A missing URL extra becomes "", which skips both the rewrite and the load.
        var url = intent.getStringExtra(URL)

        if (url == null) {
            url = ""
        }
        intent.getBooleanExtra(SHARE_SHOW, false)
        initWeb()

        initShare()
        if (url.isNotEmpty()) {
            // Only the shop's own pages get the session; another site's address stays as it is.
            if (isShopPage(url) && Uri.parse(url).query!= null && Uri.parse(url).isHierarchical) {
                val parse = Uri.parse(url)
                parse.queryParameterNames.apply {
                    // A query already exists in this branch, so new parameters are joined with
                    // "&".
                    if (!contains("source")) url += "&source=Android"
                    if (!contains("invite_shop_id")) url += "&invite_shop_id=${UserInfoManager.getInstance().shopId ?: ""}"
                    if (!contains("token")) url += "&token=${UserInfoManager.getInstance().token ?: ""}"
                    if (!contains("version")) url += "&version=${AppUtil.getVersionCode()}"
                }
                // Each value is replaced where it stands, after its own "key=", not wherever the
                // same text occurs in the address.
                for (key in parse.queryParameterNames) {
                    if (key == "source" && parse.getQueryParameter(key) != null)
                        url = withParam(url, key, "Android")
                    if (key == "token" && parse.getQueryParameter(key) != null)
                        url = withParam(url, key, UserInfoManager.getInstance().token ?: "")
                    if (key == "invite_shop_id" && parse.getQueryParameter(key) != null)
                        url = withParam(url, key, UserInfoManager.getInstance().shopId ?: "")
                    if (key == "version" && parse.getQueryParameter(key) != null)
                        url = withParam(url, key, AppUtil.getVersionCode().toString())

                }
            } else if (isShopPage(url)) {
                url += "?source=Android&token=${UserInfoManager.getInstance().token ?: ""}&" +
                        "version=${AppUtil.getVersionCode()}&invite_shop_id=${UserInfoManager.getInstance().shopId ?: ""}"
            }

            // load2Web also installs the WebViewClient that governs this navigation and all later
            // ones.
            load2Web(url)
        }
    }

    /**
     * 添加文本menu,分享
     */
    private fun addTextMenu(url: String, title: String) {
        // The token value is set to empty, so the shared link keeps the key but carries no session
        // token.
        var url = url
        val view = layoutInflater.inflate(R.layout.menu_only_img, null)
        val parse = Uri.parse(url)
        if (parse != null && parse.queryParameterNames.contains("token")) {
            url = withParam(url, "token", "")
        }
        view.findViewById<ImageView>(R.id.img_share).setImageResource(R.drawable.ic_share_icon)
        Toolbar.LayoutParams(
            Toolbar.LayoutParams.WRAP_CONTENT,
            Toolbar.LayoutParams.MATCH_PARENT
        ).gravity =
            Gravity.END
        // Sharing proceeds only when isLogin() returns true.
        view.setClickListener {
            if (isLogin()) {
                share(url, title)
            }
        }
    }

    /**
     * This must run after onCreate has read the title. The description extra may be absent, and
     * the icon starts as a bundled drawable until tapApp type 10 replaces it.
     */
    private fun initShare() {
        shareEntity.content = intent.getStringExtra(DESCRIPTION)
        shareEntity.imageurl = R.drawable.share_icon_def
        shareEntity.title = if (isEmpty(title)) "得意好物" else title
    }

    fun share(url: String, title: String) {
        if (url.isEmpty()) return
        var url = url
        val parse = Uri.parse(url)
        if (parse.query != null && parse.isHierarchical) {
            parse.queryParameterNames.apply {
                if (!contains("source")) url += "&source=H5"
                // When the address already names a parentCode, no invite_shop_id is appended.
                if (!contains("parentCode") && !contains("invite_shop_id")) url += "&invite_shop_id=${UserInfoManager.getInstance().userInfo.shop_id ?: ""}"
            }
            // Existing source and invite_shop_id values are rewritten in place, with source forced
            // to "H5" for shared links.
            for (key in parse.queryParameterNames) {
                if (key == "source" && parse.getQueryParameter(key) != null)
                    url = withParam(url, key, "H5")
                if (key == "invite_shop_id" && parse.getQueryParameter(key) != null)
                    url = withParam(url, key, UserInfoManager.getInstance().userInfo.shop_id ?: "")
            }
            shareEntity.shareUrl = url
        } else {
            shareEntity.shareUrl = "$url?source=H5&invite_shop_id=${UserInfoManager.getInstance().userInfo.shop_id ?: ""}"
        }
        // The type is set just before SharePop reads the entity.
        shareEntity.type = "2"
        SharePop(this@H5Activity, shareEntity).show()
    }

    /**
     * The three scroll callbacks are required by ObservableScrollViewCallbacks but do nothing
     * here.
     */
    override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
    }

    override fun onDownMotionEvent() {
    }

    override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {
    }

    /**
     * JavaScript must be enabled for both the page scripts and the "android" bridge added at the
     * end. DOM storage and database storage stay on for the web pages' own data.
     */
    private fun initWeb() {
        findViewById<ObservableWebView>(R.id.webview1).settings.apply {
            cacheMode = WebSettings.LOAD_NORMAL
            databaseEnabled = true
            useWideViewPort = true
            javaScriptEnabled = true
            domStorageEnabled = true
            builtInZoomControls = false //隐藏原生的缩放控件
            loadsImagesAutomatically = true
            javaScriptCanOpenWindowsAutomatically = true
        }
        findViewById<ObservableWebView>(R.id.webview1).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // From 80 percent on, the bar is animated to 100 and then faded out by
                // hideProgressWithAnim. isContinue stops the remaining callbacks between 81 and
                // 100 from restarting that animation. Below 80, the bar simply follows
                // newProgress.
                if (newProgress >= 80) {
                    if (isContinue) return
                    findViewById<WebViewTopLoading>(R.id.mTopProgress).setCurProgress(
                        100,
                        600,
                        object : WebViewTopLoading.OnEndListener {
                            override fun onEnd() {
                                findViewById<WebViewTopLoading>(R.id.mTopProgress).setNormalProgress(
                                    100
                                )
                                hideProgressWithAnim()
                                isContinue = false
                            }
                        })
                    isContinue = true
                } else {
                    findViewById<WebViewTopLoading>(R.id.mTopProgress).setNormalProgress(
                        newProgress
                    )
                }

            }

            override fun onReceivedTitle(view: WebView?, titleStr: String?) {
                super.onReceivedTitle(view, titleStr)
                // Returns early when the page title is empty or the title field holds NO_TITLE's
                // string.
                if (isEmpty(titleStr) || title == NO_TITLE) return
                if (titleStr?.lowercase(Locale.getDefault()) != "dx" && !(titleStr
                        ?: "").contains("brandshop", ignoreCase = true)
                ) {
                }
            }

            // For full-screen video, the orientation is flipped, the WebView is hidden and the
            // video view is moved into flVideoContainer. super is called only after the view has
            // been attached.
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                fullScreen()
                setViewVisible(findViewById<ObservableWebView>(R.id.webview1), false)
                setViewVisible(findViewById<FrameLayout>(R.id.flVideoContainer), true)
                findViewById<FrameLayout>(R.id.flVideoContainer).addView(view)
                super.onShowCustomView(view, callback)
            }

            // Reverses onShowCustomView. Landscape returns to portrait, the WebView is shown
            // again, and the container is emptied so the next video starts clean.
            override fun onHideCustomView() {
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                setViewVisible(findViewById<ObservableWebView>(R.id.webview1), true)
                setViewVisible(findViewById<FrameLayout>(R.id.flVideoContainer), false)
                findViewById<FrameLayout>(R.id.flVideoContainer).removeAllViews()
                super.onHideCustomView()
            }

            /*			===================================================
			 * 以下代码是挂载文件上传功能，为了防止5.0以下版本无法打开文件
			 ===================================================
			*/

            fun openFileChooser(valueCallback: ValueCallback<Uri>?) {
                openFileChooser(valueCallback, "")
            }

            @Suppress("VIRTUAL_MEMBER_HIDDEN") // android-all (the host's framework jar) keeps the hidden WebChromeClient method
            fun openFileChooser(valueCallback: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
                // The capture hint is not used; only the accept type is passed on.
                openFileChooser(valueCallback, acceptType)
            }

            fun openFileChooser(valueCallback: ValueCallback<Uri>?, acceptType: String?) {
                // While an earlier single-Uri request is still pending, a new request is dropped
                // and its callback is not stored.
                if (mUploadMessage != null) return
                mUploadMessage = valueCallback
                startActivityForResult(
                    createDefaultOpenableIntent(acceptType),
                    FILECHOOSER_RESULTCODE
                )
            }

            // Any earlier array callback is replaced without being answered. The intent comes from
            // the WebView's chooser parameters, which are assumed non-null.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                if (uploadMessage != null) {
                    uploadMessage = null
                }
                uploadMessage = filePathCallback
                val intent = fileChooserParams!!.createIntent()
                try {
                    startActivityForResult(intent, FILECHOOSER_RESULTCODE)
                } catch (e: ActivityNotFoundException) {
                    // When no app can handle the intent, the callback is cleared and false is
                    // returned, which tells WebView this callback will not be invoked.
                    uploadMessage = null
                    return false
                }
                return true
            }
        }
        // Pages reach the bridge as window.android. Only methods marked @JavascriptInterface are
        // callable from the page.
        findViewById<ObservableWebView>(R.id.webview1).addJavascriptInterface(JsInterface(), "android")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This runs before the generic null return below, so a cancelled or empty chooser result
        // still answers both callbacks.
        if (requestCode == FILECHOOSER_RESULTCODE && (data == null || resultCode != Activity.RESULT_OK)) {
            // 取消选择时也要回调，否则网页无法再次打开文件选择
            mUploadMessage?.onReceiveValue(null)
            mUploadMessage = null
            uploadMessage?.onReceiveValue(null)
            uploadMessage = null
            return
        }
        // For the photo request codes, a result without data stops here.
        if (null == data) return
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                FILECHOOSER_RESULTCODE -> {
                    // The picked content Uri is preferred. Without it, a file written by the
                    // camera intent at mCameraFilePath is used if it exists.
                    var results: Uri? = null
                    if (data.data != null) {
                        results = data.data
                    }
                    if (results == null && ::mCameraFilePath.isInitialized) {
                        val f = File(mCameraFilePath)
                        if (f.exists()) {
                            results = Uri.fromFile(f)
                            // The media-scanner broadcast registers the new camera file so that
                            // other apps can list it.
                            sendBroadcast(
                                Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    results
                                )
                            )
                        }
                    }
                    // Whichever callback type is waiting gets the result. The array form wraps a
                    // single Uri, and a null result stays null.
                    if (null != mUploadMessage) {
                        mUploadMessage?.onReceiveValue(results)
                        mUploadMessage = null
                    }

                    if (null != uploadMessage) {
                        uploadMessage?.onReceiveValue(if (results == null) null else arrayOf(results))
                        uploadMessage = null
                    }
                }
                PHOTO_WEB_RESULTCODE -> {
                    // Only the first selected path is used.
                    val mSelected = Matisse.obtainPathResult(data)
                    val file = File(mSelected[0] ?: "")
                    showLoading()
                    XLog.e("0000", System.currentTimeMillis())
                    // This runs on the io scheduler and delivers on the main thread, registered
                    // through addDisposable. Files over 1,000,000 bytes are compressed with
                    // quality 50 toward that size; for example, 2,500,000 bytes is compressed,
                    // while 800,000 bytes passes through as it is. The bytes are then
                    // Base64-encoded and wrapped as {"img":"data:image/png;base64,..."}.
                    addDisposable(Observable.just(file).map {
                        if (it.length() > 1000000) {
                            ImgUtil.compress(it, 50, 1000000)!!
                        } else {
                            it
                        }
                    }.map {
                        Base64Util.ioEncode(it)
                    }.map {
                        val jsonObject = JSONObject()
                        jsonObject.put("img", "data:image/png;base64,${it}")
                        jsonObject
                    }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            hideLoading()
                            XLog.e("0000", System.currentTimeMillis())
                            // evaluateJavascript exists from KITKAT on. Older systems run the same
                            // call as a javascript: URL. The JSON object is inserted as a literal
                            // argument.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                findViewById<ObservableWebView>(R.id.webview1).evaluateJavascript(
                                    "javascript:cameraCallback($it)"
                                ) { }
                            } else {
                                findViewById<ObservableWebView>(R.id.webview1).loadUrl("javascript:cameraCallback($it)")
                            }
                        }, {
                            // Any failure in the pipeline hides the loading indicator and shows a
                            // toast. The page's callback is not called in that case.
                            hideLoading()
                            toast("图片处理失败")
                        }))
                }
                PHOTO_RESULTCODE -> {
                    val mSelected = Matisse.obtainPathResult(data)
                    val file = File(mSelected[0] ?: "")
                    Uri.fromFile(file)
                    // The file is compressed in the background, then uploaded as type "log_url"
                    // with the current token. The presenter reports success through
                    // onLoadFileSuccess, which hides the loading indicator shown in onPre.
                    CompressTask(object : CompressTask.ComPressListener {
                        override fun onPre() {
                            showLoading()
                        }

                        override fun onResult(file: File?) {
                            val req = UpLoadHeadReq()
                            req.token = UserInfoManager.getInstance().token
                            req.type = "log_url"
                            req.path = file!!.path

                            mPresenter!!.upLoadFile(req)
                        }
                    }).execute(file)
                }
            }
        }
    }

    fun createDefaultOpenableIntent(acceptType: String?): Intent {
        // Chooser for openable content, with the camera offered as an extra option.
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        if (acceptType.isNullOrEmpty()) {
            i.type = "*/*"
        } else {
            i.type = acceptType
        }
        val chooser = createChooserIntent(createCameraIntent())
        // EXTRA_INTENT is the main choice in the chooser. The camera intent is offered beside it
        // as an initial intent.
        chooser.putExtra(Intent.EXTRA_INTENT, i)
        return chooser
    }

    private fun createChooserIntent(vararg intents: Intent): Intent {
        val chooser = Intent(Intent.ACTION_CHOOSER)
        // The vararg arrives as an Array<Intent>, which is passed as the Parcelable array
        // EXTRA_INITIAL_INTENTS expects.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents)
        chooser.putExtra(
            Intent.EXTRA_TITLE,
            "File Chooser"
        )
        return chooser
    }

    /**
     * The capture target is DCIM/browser-photos/<current millis>.jpg. Up to M the target is a
     * plain file Uri; later versions use a FileProvider Uri with the authority
     * "<package>.fileprovider" plus a read grant.
     */
    private fun createCameraIntent(): Intent {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            val externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val cameraDataDir = File(externalDataDir.absolutePath + File.separator + "browser-photos")
            cameraDataDir.mkdirs()
            mCameraFilePath =
                cameraDataDir.absolutePath + File.separator + System.currentTimeMillis() + ".jpg"
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                cameraIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(File(mCameraFilePath))
                )
            } else {
                cameraIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                cameraIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(mContext, "${mContext.packageName}.fileprovider", File(mCameraFilePath))
                )
            }
        } catch (e: Exception) {
        }
        return cameraIntent
    }

    private fun load2Web(url: String) {
        findViewById<ObservableWebView>(R.id.webview1).loadUrl(url)
        findViewById<ObservableWebView>(R.id.webview1).webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The bar is shown for each new page. onPageFinished or the end of the fade hides
                // it again.
                findViewById<WebViewTopLoading>(R.id.mTopProgress).visibility = View.VISIBLE
            }

            // Every navigation is handled here, and true is always returned. One fixed address
            // triggers isLogin() instead of loading. Addresses on other hosts go to an outside
            // app. Shop addresses load in this view without the session parameters that onCreate
            // adds.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url == "https://www.brandshop.example/") {
                    isLogin()
                    return true
                }
                if (!isShopPage(url)) {
                    openOutside(this@H5Activity, url)
                    return true
                }
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                findViewById<WebViewTopLoading>(R.id.mTopProgress).visibility = View.GONE
                // Opaque or empty addresses return early, because getQueryParameter throws on a
                // non-hierarchical Uri.
                if (isEmpty(url) || Uri.parse(url) == null || !Uri.parse(url).isHierarchical) return
                val uri = Uri.parse(url)
                try {
                    val token = uri.getQueryParameter("token")
                    // Example: a finished ".../receiveCoupon?token=T" page, where T is the current
                    // session token, clears history, so back navigation cannot return to earlier
                    // pages.
                    if (uri.lastPathSegment == "receiveCoupon" && token == UserInfoManager.getInstance().token) {
                        findViewById<ObservableWebView>(R.id.webview1).clearHistory()
                    }
                } catch (e: Exception) {
                    LogUtils.e("H5Activity", "" + e.message)
                }
            }
        }
    }

    /**
     * onConfigurationChanged reads these theme attributes: index 0 is the overlay flag and index 1
     * is the action bar size.
     */
    private val ATTRS =
        intArrayOf(R.attr.windowActionBarOverlay, R.attr.actionBarSize)

    /**
     * Requests the orientation opposite to the current one. The resulting configuration change is
     * handled in onConfigurationChanged.
     */
    fun fullScreen() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.apply {
                    // In landscape, the window goes full screen and the root fills it with no top
                    // margin.
                    clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                    addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }

                val param = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    topMargin = 0
                }
                findViewById<RelativeLayout>(R.id.h5Root).layoutParams = param
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                window.apply {
                    clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                }
                // The cast needs h5Root's parent to be a FrameLayout. The margin is recomputed
                // only when it is 0, so a margin set earlier is kept.
                val param = findViewById<RelativeLayout>(R.id.h5Root).layoutParams as FrameLayout.LayoutParams
                if (param.topMargin == 0) {
                    val typedArray = mContext.theme
                        .obtainStyledAttributes(ATTRS)
                    val contentOverlay = typedArray.getBoolean(0, false)
                    val mContentTopMargin =
                        typedArray.getDimension(1, mContext.resources.getDimension(R.dimen.dp48)).toInt()
                    // The TypedArray is recycled after both values have been read.
                    typedArray.recycle()
                    // An overlaying action bar gives margin 0. Otherwise the margin is the theme's
                    // actionBarSize, falling back to dp48. For example, a 56dp bar gives its pixel
                    // size as the margin.
                    param.topMargin = if (contentOverlay) 0 else mContentTopMargin
                }
                findViewById<RelativeLayout>(R.id.h5Root).layoutParams = param
            }
        }
    }

    /**
     * Requires login. "0" to "3" map to pending payment, pending shipment, pending receipt and
     * completed. "4" and any other value keep "全部".
     */
    private fun startOrder(orderType: String) {
        if (!isLogin()) return
        var state = "全部"
        when (orderType) {
            "0" -> {
                state = "待付款"
            }
            "1" -> {
                state = "待发货"
            }
            "2" -> {
                state = "待收货"
            }
            "3" -> {
                state = "已完成"
            }
            "4" -> {
            }
        }
        startActivity(Intent(this, OrderListActivity::class.java).apply {
            putExtra(OrderListActivity.STATE, state)
        })
    }

    private fun initShake() {
        // onResume calls this each time, so a new listener is created on each resume while shake
        // is enabled. onPause stops it.
        if (!isOpenShake) return
        shakeListener = ShakeListener(this)
        shakeListener?.setOnShakeListener(object : ShakeListener.OnShakeListenerCallBack {
            override fun onShake() {
                XLog.e("shake", "shake")
                // The page's appShakeCallback is called after the vibration pattern is handed to
                // VibratorUtil.
                VibratorUtil.vibrate(this@H5Activity, longArrayOf(0, 360, 200, 360), false)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    findViewById<ObservableWebView>(R.id.webview1).evaluateJavascript("javascript:appShakeCallback()") {

                    }
                } else {
                    findViewById<ObservableWebView>(R.id.webview1).loadUrl("javascript:appShakeCallback()")
                }
            }
        })
    }

    /**
     * The picker offers images only, with in-picker capture stored through the same
     * "<package>.fileprovider" authority as createCameraIntent. The result arrives in the
     * PHOTO_WEB_RESULTCODE branch.
     */
    fun choosePhoto() {
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .countable(false)
            .capture(true)//开启相机
            .theme(R.style.Matisse_Dracula)
            .thumbnailScale(0.85f)
            .showSingleMediaType(true)
            .captureStrategy(
                CaptureStrategy(
                    true,
                    "$packageName.fileprovider"
                )
            )
            .imageEngine(GlideEngine())
            .forResult(PHOTO_WEB_RESULTCODE)
    }


    fun savaPic(jumpBean: JumpBean) {
        val src = jumpBean.src
        val fileName: String

        if (isEmpty(src)) {
            return
        }

        val tempFile = src.split("?")[0]
        fileName = tempFile.substring(tempFile.lastIndexOf("/") + 1).split(".")[0]
        // Only a source containing a dot is loaded and saved. The listener reports success or
        // failure with a toast.
        if (src.contains(".")) {
            GlideUtils.createBitmap(this, src, object : OnSusseccListener {
                override fun onSuccess(isSuccess: Boolean) {
                }

                override fun onGetBitmap(bitmap: Bitmap?) {
                    if (bitmap != null) {
                        PicSavaUtil.saveImageToPhotos(bitmap, this@H5Activity, fileName)
                        PicSavaUtil.setOnSavaSuccessListener(object : PicSavaUtil.OnSavaSuccessListener {
                            override fun onSavaSuccess() {
                                toast("图片已保存相册")
                            }

                            override fun onSavaFailed() {
                                toast("图片保存失败")
                            }
                        })
                    }
                }

            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginEvent(event: LoginEvent) {
        // Only the shop's own pages are reloaded with the new session.
        if (event.status == "1" && isShopPage(intent.getStringExtra(URL))) {
            // Stored form data is cleared before the page reloads under the new session.
            findViewById<ObservableWebView>(R.id.webview1).clearFormData()
            // This is the original URL extra, not the address that onCreate rewrote. Only source,
            // invite_shop_id and token are refreshed, and version is not added.
            var url = intent.getStringExtra(URL)

            if (Uri.parse(url).query!= null && Uri.parse(url).isHierarchical) {
                val parse = Uri.parse(url)
                parse.queryParameterNames.apply {
                    if (isNotEmpty()) {
                        for (key in parse.queryParameterNames) {
                            if (key == "source" && parse.getQueryParameter(key) != null)
                                url = withParam(url, key, "Android")
                            if (key == "invite_shop_id" && parse.getQueryParameter(key) != null)
                                url = withParam(url, key, UserInfoManager.getInstance().userInfo.shop_id ?: "")
                            if (key == "token" && parse.getQueryParameter(key) != null)
                                url = withParam(url, key, UserInfoManager.getInstance().token ?: "")
                        }
                    } else {
                        url += "?source=Android&token=${UserInfoManager.getInstance().token}"
                    }
                }

            } else {
                url += "?source=Android&token=${UserInfoManager.getInstance().token}"
            }

            findViewById<ObservableWebView>(R.id.webview1).loadUrl(url)
        }

    }

    /**
     * The WebView calls these methods on its own background thread, which is why tapApp moves its
     * work onto the UI thread.
     */
    inner class JsInterface {
        @JavascriptInterface
        fun backAPP(desc: String) {
            toast(desc)
        }

        fun back2APP(desc: String) {
            finish()
        }

        @JavascriptInterface
        fun showToast(desc: String) {
            toast(desc)
        }

        @JavascriptInterface
        fun tapApp(jsonStr: String) {
            runOnUiThread {
                val jumpBean = GsonUtil.parseJson(jsonStr, JumpBean::class.java)
                // tabType is recorded before dispatch, so onDestroy sees the last type the page
                // requested.
                tabType = jumpBean.type
                if ("1" == jumpBean.type) {
                    GoodsDetailActivity.actionStart(mContext, jumpBean.id) //商品详情
                } else if ("2" == jumpBean.type) {
                    GoodsShareUtils.share(this@H5Activity, jumpBean.id)
                } else if ("3" == jumpBean.type) {
                    GoodsDetailActivity.actionStart(mContext, jumpBean.id, "1")  //集客商品详情
                } else if ("4" == jumpBean.type) {
                    // Type 4 builds a shop share popup from share_info. Nothing happens when
                    // share_info is absent.
                    if (jumpBean.share_info != null) {
                        val shareBean = GoodsShareDetail.ShareBean().apply {
                            prosterImg = jumpBean.share_info.share_img
                            shopId = jumpBean.share_info.shop_info.shop_id
                            logUrl = jumpBean.share_info.shop_info.logo
                            shareImg = jumpBean.share_info.share_icon
                            shareContent = jumpBean.share_info.shop_info.describe
                            shareTitle = jumpBean.share_info.shop_info.name
                            shareUrl = jumpBean.share_info.share_url
                        }

                        val goodsShareDetail = GoodsShareDetail()
                        goodsShareDetail.shareBean = shareBean
                        GoodsSharePop(this@H5Activity, goodsShareDetail).show()
                    }
                } else if ("5" == jumpBean.type) {
                    // Type 5 plays jumpBean.video, with src as its thumbnail.
                    val bean = VideoBean().apply {
                        thumb = jumpBean.src
                        isCache = true
                        url = jumpBean.video
                    }
                    JumpUtils.goToVideoPlayer(this@H5Activity, findViewById<WebViewTopLoading>(R.id.mTopProgress), bean, false)
                } else if ("6" == jumpBean.type) {
                    runOnUiThread {
                        isLogin()
                    }
                } else if ("7" == jumpBean.type || "8" == jumpBean.type) {
                    // Type 7 shares the picture to a friend and type 8 to the circle scene.
                    val targetScene = if ("7" == jumpBean.type) {
                        WechatManager.ShareEntity.SHARE_FRIEND
                    } else {
                        WechatManager.ShareEntity.SHARE_CIRCLE
                    }
                    WechatManager.getInstance(this@H5Activity).sharePic(jumpBean.src, targetScene)
                } else if ("9" == jumpBean.type) {
                    savaPic(jumpBean)
                } else if ("10" == jumpBean.type) {
                    // Type 10 only changes the share entity, for a later share() call. Each field
                    // is overridden only when its new value is non-empty.
                    if (!jumpBean.share_title.isNullOrEmpty()) {
                        shareEntity.title = jumpBean.share_title
                    }
                    if (!jumpBean.share_desc.isNullOrEmpty()) {
                        shareEntity.content = jumpBean.share_desc
                    }
                    if (!jumpBean.share_icon.isNullOrEmpty()) {
                        shareEntity.imageurl = jumpBean.share_icon
                    }
                    shareEntity.obj = jumpBean.share_type
                } else if ("11" == jumpBean.type) {
                    // Type 11 opens shop pages in a new H5Activity and sends other addresses to an
                    // outside app.
                    if (isShopPage(jumpBean.src)) actionStart(mContext, "", jumpBean.src, "") else openOutside(mContext, jumpBean.src)
                } else if ("12" == jumpBean.type) {//重启自己，并选中首页
                    MainActivity.actionStart(this@H5Activity, MainActivity.RESTART_SELF_AND_SLECT_INDEX)
                } else if ("13" == jumpBean.type) {//关闭当前页面
                    finish()
                } else if ("14" == jumpBean.type) {
                    // Type 14 needs the camera permission before choosePhoto runs. showToast here
                    // resolves to the bridge's own showToast, which calls toast.
                    if (PermissionX.isGranted(mContext, permission.CAMERA)) {
                        choosePhoto()
                    } else {
                        PermissionX.init(this@H5Activity)
                            .permissions(permission.CAMERA)
                            .request { allGranted, _, _ ->
                                if (allGranted) {
                                    choosePhoto()
                                } else {
                                    showToast("请允许拍照权限")
                                }
                            }
                    }
                } else if ("15" == jumpBean.type) {
                    val bean = HomeBanner().apply {
                        app_url = jumpBean.app_url
                        app_type = jumpBean.app_type
                    }
                    AdClickUtils.bannerClick(this@H5Activity, bean)
                } else if ("16" == jumpBean.type) {
                    // Type 16 shares the start address with its token emptied, and only after
                    // isLogin() succeeds. share() then adds or rewrites source and invite_shop_id.
                    var url = intent.getStringExtra(URL) ?: ""
                    val parse = Uri.parse(url)
                    if (parse != null && parse.queryParameterNames.contains("token")) {
                        url = withParam(url, "token", "")
                    }
                    if (isLogin()) {
                        share(url, intent.getStringExtra(TITLE) ?: "")
                    }
                } else if ("17" == jumpBean.type) {
                    val imgSrc = jumpBean.src
                    imgInfos.clear()
                    if (!isEmpty(imgSrc)) {
                        imgInfos.add(ImgInfo().apply {
                            url = imgSrc
                            // The preview starts from a 600-pixel band centred vertically. For
                            // example, a screen 1920 high gives a top of 660 and a bottom of 1260,
                            // across the full width.
                            bounds = Rect(0, ScreenUtil.getScreenHeight(mContext) / 2 - 300, ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext) / 2 + 300)
                        })
                        PrePictureActivity.start(this@H5Activity, imgInfos, 0, true)
                    }
                } else if ("18" == jumpBean.type) {
                    // Type 18 steps back in the page history, or closes the activity when there is
                    // none.
                    if (findViewById<ObservableWebView>(R.id.webview1).canGoBack()) findViewById<ObservableWebView>(R.id.webview1).goBack() else finish()
                }
            }
        }
    }


    override fun onPause() {
        super.onPause()
        findViewById<ObservableWebView>(R.id.webview1).onPause()
        // pauseTimers affects WebView timers across the whole process; onResume resumes them.
        findViewById<ObservableWebView>(R.id.webview1).pauseTimers()
        shakeListener?.stop()
    }

    override fun onResume() {
        super.onResume()
        findViewById<ObservableWebView>(R.id.webview1).onResume()
        findViewById<ObservableWebView>(R.id.webview1).resumeTimers()
        initShake()
    }

    /**
     * The WebView is blanked, its cache and history cleared, and it is detached from its parent
     * before destroy. EventBus is unregistered first, so no LoginEvent reaches the WebView during
     * teardown.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (findViewById<ObservableWebView>(R.id.webview1) != null) {
            findViewById<ObservableWebView>(R.id.webview1).loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            findViewById<ObservableWebView>(R.id.webview1).clearCache(true)
            findViewById<ObservableWebView>(R.id.webview1).clearHistory()
            //去掉webview父视图
            val webView = findViewById<ObservableWebView>(R.id.webview1)
            val vp = findViewById<ObservableWebView>(R.id.webview1).parent as ViewGroup
            vp.removeView(findViewById(R.id.webview1))

            webView.destroy()
        }
        if (tabType == "16") {
            MediaPlayerHelper.getInstance(this).releaseInstance()  //释放媒体播放资源
        }
        super.onDestroy()
    }

    /**
     * The toolbar's home button first returns landscape to portrait, then steps back in the page
     * history, and only then finishes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                return true
            }
            if (findViewById<ObservableWebView>(R.id.webview1).canGoBack()) {
                findViewById<ObservableWebView>(R.id.webview1).goBack()
                return true
            }
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // While the swipe-back gesture is sliding, the back key is consumed. Otherwise it
            // returns landscape to portrait, then steps back in the history, and only then falls
            // to the default handling.
            if (mSwipeBackHelper.isSliding) {
                return true
            } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else if (findViewById<ObservableWebView>(R.id.webview1).canGoBack()) {
                findViewById<ObservableWebView>(R.id.webview1).goBack()
            } else {
                return super.onKeyDown(keyCode, event)
            }

            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Fades the top bar over 500 ms and sets it to GONE when the fade ends.
     */
    fun hideProgressWithAnim() {
        val webPageTopLoadingAnim: Animation = getDismissAnim(this)
        webPageTopLoadingAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                val mProgressBar = findViewById<WebViewTopLoading>(R.id.mTopProgress)
                mProgressBar.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        findViewById<WebViewTopLoading>(R.id.mTopProgress).startAnimation(webPageTopLoadingAnim)
    }

    private fun getDismissAnim(context: Context): AnimationSet {
        val dismiss = AnimationSet(context, null)
        val anim: Animation = AlphaAnimation(1.0f, 0.0f)
        anim.duration = 500
        dismiss.addAnimation(anim)
        return dismiss
    }


    /**
     * The presenter calls this after a successful PHOTO_RESULTCODE upload. The status is inserted
     * inside single quotes as a JavaScript string for androidCallback.
     */
    override fun onLoadFileSuccess(status: String) {
        hideLoading()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById<ObservableWebView>(R.id.webview1).evaluateJavascript("javascript:androidCallback('$status')") { }
        } else {
            findViewById<ObservableWebView>(R.id.webview1).loadUrl("javascript:androidCallback('$status')")
        }
    }


}
