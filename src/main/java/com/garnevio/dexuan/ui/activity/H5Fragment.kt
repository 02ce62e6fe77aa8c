/*
 * Hosts one WebView page inside a fragment and links it with the app. The address passed in
 * through newInstance is loaded with source, token, version and identity query values taken from
 * the current user. The chrome and view clients attached in initWeb route navigation, hide the
 * loading indicator and hand file-picker requests to other activities. The pending page callbacks
 * are held in fields until onActivityResult answers them. Image picks and the upload result are
 * handed back to page functions. Page scripts reach the fragment through JsInterface.
 */
package com.garnevio.dexuan.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import com.garnevio.commlib.common.CompressTask
import com.garnevio.commlib.common.LogUtils
import com.garnevio.commlib.common.SmallLoadingView
import com.garnevio.commlib.common.XLog
import com.garnevio.commlib.interf.OnSusseccListener
import com.garnevio.commlib.observablewebview.ObservableScrollViewCallbacks
import com.garnevio.commlib.observablewebview.ObservableWebView
import com.garnevio.commlib.observablewebview.ScrollState
import com.garnevio.commlib.preview.ImgInfo
import com.garnevio.commlib.preview.PicSavaUtil
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.AppUtil
import com.garnevio.commlib.util.DeviceUtil
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.toast
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseFragment
import com.garnevio.dexuan.contract.UpLoadHeadContract
import com.garnevio.dexuan.entity.req.UpLoadHeadReq
import com.garnevio.dexuan.entity.resp.JumpBean
import com.garnevio.dexuan.presenter.UpLoadHeadPresenter
import com.google.gson.Gson
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import org.json.JSONObject

class H5Fragment : BaseFragment(), ObservableScrollViewCallbacks, UpLoadHeadContract.View {
    var mPresenter: UpLoadHeadPresenter? = null
    private var isContinue = false
    private lateinit var mCameraFilePath: String
    /**
     * Callback for the single-Uri file chooser path. It stays set until onActivityResult answers
     * it, and openFileChooser ignores new requests while it is set.
     */
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Callback from onShowFileChooser. It is answered once in onActivityResult with an array or
     * null, then cleared so a later chooser starts fresh.
     */
    private var uploadMessage: ValueCallback<Array<Uri>>? = null
    var title: String? = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_h5, container, false)
    }

    private var imgInfos = ArrayList<ImgInfo>()
    /**
     * initWeb runs before initData so the clients and the "android" interface are in place before
     * the first load starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = UpLoadHeadPresenter(mContext, this)
        // The top padding equals the status bar height, so the page starts below the status bar
        // instead of under it.
        requireView().findViewById<FrameLayout>(R.id.flWeb).setPadding(
            0, DeviceUtil(mContext).getStatusBarHeight(),
            0, 0
        )
        initWeb()
        initData()
    }

    /**
     * Adds the session values to the address from the arguments. With no address, nothing loads
     * and no loading indicator shows.
     */
    private fun initData() {
        val url = arguments?.getString(URL) ?: ""
        if (url.isNotEmpty()) {
            val uri: Uri = Uri.parse(url)
            if ((uri.query == null) || !(uri.isHierarchical)) {
                load2Web(
                    url + "?source=Android&token=" + (UserInfoManager.getInstance().token ?: "") +
                            "&version=" + AppUtil.getVersionCode() + "&identity=" + UserInfoManager.getInstance().level
                )
            } else {
                var url2 = url
                val names = uri.queryParameterNames
                if (!names.contains("source")) {
                    url2 = "$url2&source=Android"
                }
                if (!names.contains("token")) {
                    url2 = "$url2&token=" + (UserInfoManager.getInstance().token ?: "")
                }
                if (!names.contains("version")) {
                    url2 = "$url2&version=" + AppUtil.getVersionCode()
                }
                if (!names.contains("identity")) {
                    url2 = "$url2&identity=" + (UserInfoManager.getInstance().level ?: "")
                }


                // Each value is replaced where it stands, after its own "name=", not wherever the
                // same text occurs in the address.
                for (name in names) {
                    if (name == "source") {
                        uri.getQueryParameter(name)?.let { url2 = H5Activity.withParam(url2, name, "Android") }
                    }
                    if (name == "token") {
                        uri.getQueryParameter(name)
                            ?.let {
                                url2 = H5Activity.withParam(url2, name, UserInfoManager.getInstance().token ?: "")
                            }
                    }
                    if (name == "identity") {
                        uri.getQueryParameter(name)
                            ?.let {
                                url2 = H5Activity.withParam(url2, name, UserInfoManager.getInstance().level ?: "")
                            }
                    }
                    if (name == "version") {
                        uri.getQueryParameter(name)
                            ?.let {
                                url2 = H5Activity.withParam(url2, name, AppUtil.getVersionCode().toString())
                            }
                    }
                }
                load2Web(url2)
            }
            // The indicator stays up until onProgressChanged reaches 80.
            SmallLoadingView.showLoading(mActivity)
        }
    }

    /**
     * Looks the view up on each call, so it needs the fragment's view to exist, from onViewCreated
     * until the view is torn down.
     */
    fun getWebView(): ObservableWebView {
        return requireView().findViewById(R.id.webview2)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWeb() {
        val webSettings = requireView().findViewById<ObservableWebView>(R.id.webview2).settings
        with(webSettings) {
            // 设置允许使用缓存
            setCacheMode(WebSettings.LOAD_DEFAULT)
            setDatabaseEnabled(true)
            // 设置是否支持viewport属性，默认值 false
            useWideViewPort = true
            javaScriptEnabled = true
            domStorageEnabled = true
            // 不缩放
            builtInZoomControls = false
            // Lets page scripts open windows without a user gesture.
            javaScriptCanOpenWindowsAutomatically = true
        }
        requireView().findViewById<ObservableWebView>(R.id.webview2)
            .webChromeClient = object : WebChromeClient() {
            // Loading is treated as done at 80 percent, so the indicator goes away before the page
            // finishes. cancelLoading runs on every later progress step too, while isContinue only
            // records that the threshold was crossed once.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress >= 80) {

                    SmallLoadingView.cancelLoading()
                    if (isContinue) {
                        return
                    }
                    isContinue = true
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            // These openFileChooser overloads serve the single-Uri chooser path. All of them end
            // in the two-argument form.
            fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                openFileChooser(uploadMsg, "")
            }

            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>,
                acceptType: String,
                capture: String
            ) {
                openFileChooser(uploadMsg, acceptType)
            }

            // While an earlier request is still unanswered, a new one is dropped and its callback
            // is never called.
            fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?) {

                if (mUploadMessage != null) {
                    return
                }
                mUploadMessage = uploadMsg
                startActivityForResult(
                    createDefaultOpenableIntent(acceptType),
                    FILECHOOSER_RESULTCODE
                )
            }

            // Any callback still pending is replaced, and the replaced one is not answered here.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                if (uploadMessage != null) {
                    uploadMessage = null
                }
                uploadMessage = filePathCallback

                // The chooser intent comes from the WebView's own parameters, so it follows the
                // page's accept types.
                val intent = fileChooserParams!!.createIntent()
                try {
                    startActivityForResult(intent, FILECHOOSER_RESULTCODE)
                } catch (e: ActivityNotFoundException) {
                    uploadMessage = null
                    // Returning false tells the WebView that no chooser opened, so it does not
                    // wait on filePathCallback.
                    return false
                }

                return true
            }
        }
        requireView().findViewById<ObservableWebView>(R.id.webview2).webViewClient =
            object : WebViewClient() {
                // Any certificate error cancels the load, so such a page never displays.
                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?, error: SslError?
                ) {
                    super.onReceivedSslError(view, handler, error)

                    handler?.cancel()
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }

                // Every address is handled here and true is always returned, so the WebView never
                // navigates by itself. One fixed address triggers isLogin() and is not loaded.
                // Addresses that H5Activity.isShopPage rejects go to H5Activity.openOutside. All
                // others load in this same view.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    if (url == "https://www.portal.example/") {
                        isLogin()
                        return true
                    }
                    if (!H5Activity.isShopPage(url)) {
                        H5Activity.openOutside(mContext, url)
                        return true
                    }
                    view.loadUrl(url)
                    return true
                }

                // When a finished page's last path segment is "receiveCoupon" and its token query
                // value equals the current user's token, the history is cleared so that going back
                // does not return to earlier pages.
                override fun onPageFinished(view: WebView, url: String) {
                    if (!isEmpty(url) && Uri.parse(url) != null) {
                        val uri: Uri = Uri.parse(url)
                        if (uri.isHierarchical) {
                            val token = uri.getQueryParameter("token")
                            if (uri.lastPathSegment == "receiveCoupon" && token == UserInfoManager.getInstance().token) {
                                requireView().findViewById<ObservableWebView>(R.id.webview2)
                                    .clearHistory()
                            }
                        }
                    }
                }
            }
        requireView().findViewById<ObservableWebView>(R.id.webview2)
            .addJavascriptInterface(JsInterface(), "android")
    }


    /**
     * Methods exposed to page scripts under the name "android"
     */
    inner class JsInterface {

        /**
         * Calls from page scripts arrive off the main thread. backAPP and showToast both just show
         * the text they receive.
         */
        @JavascriptInterface
        fun backAPP(desc: String) {
            toast(desc)
        }

        fun back2APP(desc: String) {
            activity?.onBackPressed()
        }

        @JavascriptInterface
        fun showToast(desc: String) {
            toast(desc)
        }

        /**
         * The UI work is posted to the main thread. The JSON is parsed into a JumpBean whose src
         * names the image to save.
         */
        @JavascriptInterface
        fun tapApp(jsonStr: String) {
            mActivity.runOnUiThread {
                val jumpBean = Gson().fromJson(jsonStr, JumpBean::class.java)
                savaPic(jumpBean)
            }
        }

    }

    /**
     * Builds a system chooser whose main target is a content picker for acceptType, or for any
     * type when acceptType is null or empty. A camera capture is offered as an extra choice.
     */
    private fun createDefaultOpenableIntent(acceptType: String?): Intent {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        if (acceptType.isNullOrEmpty()) {
            i.type = "*/*"
        } else {
            i.type = acceptType
        }
        // createCameraIntent sets mCameraFilePath as a side effect, and onActivityResult reads
        // that path when no content Uri comes back.
        val chooser = createChooserIntent(createCameraIntent())
        chooser.putExtra(Intent.EXTRA_INTENT, i)
        return chooser
    }

    private fun createChooserIntent(vararg intents: Intent): Intent {
        val chooser = Intent(Intent.ACTION_CHOOSER)
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents)
        chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser")
        return chooser
    }

    /**
     * Creates a DCIM/browser-photos folder and names the output file after the current time in
     * milliseconds, such as ".../browser-photos/1700000000000.jpg".
     */
    private fun createCameraIntent(): Intent {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            val externalDataDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            )
            val cameraDataDir = File(
                externalDataDir.absolutePath +
                        File.separator + "browser-photos"
            )
            cameraDataDir.mkdirs()
            mCameraFilePath = (cameraDataDir.absolutePath + File.separator + System.currentTimeMillis()
                    + ".jpg")

            // Up to API 23 a file Uri is passed. Later versions need a FileProvider content Uri,
            // whose authority is the package name plus ".fileprovider", with read permission
            // granted, because file Uris handed to other apps are rejected from API 24 on.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                cameraIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(File(mCameraFilePath))
                )
            } else {
                cameraIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                cameraIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                        mContext,
                        mContext.packageName + ".fileprovider", File(mCameraFilePath)
                    )
                )
            }
        } catch (e: Exception) {
        }
        // If anything above throws, the intent goes out without EXTRA_OUTPUT, and mCameraFilePath
        // may still be unset.
        return cameraIntent
    }

    private fun load2Web(url: String) {
        requireView().findViewById<ObservableWebView>(R.id.webview2).loadUrl(url)
    }

    /**
     * Shows an HTML fragment instead of an address. The fragment is wrapped in a page whose
     * viewport meta fixes the width to the device and turns off user scaling, and it loads with no
     * base URL.
     */
    fun loadHtmlData(htmlData: String) {
        val webSetting = requireView().findViewById<ObservableWebView>(R.id.webview2)!!
            .settings
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSetting.javaScriptEnabled = true
        val css = "<style type=\"text/css\"> " +
                "</style>"
        val html =
            "<html><header><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">" + css + "</header><body>" + htmlData + "</body></html>"
        requireView().findViewById<ObservableWebView>(R.id.webview2)?.loadDataWithBaseURL(
            null, html, "text/html",
            "utf-8", null
        )
    }

    /**
     * Opens the order list only when isLogin() allows it. Codes "0" to "5" each map to a tab
     * label, and any other code gets the same label as "4".
     */
    private fun startOrder(orderType: String) {
        if (isLogin()) {
            val state = when (orderType) {
                "0" -> "待付款"
                "1" -> "待发货"
                "2" -> "待收货"
                "3" -> "已完成"
                "4" -> "全部"

                "5" -> "退款/取消"
                else -> "全部"
            }
            val intent = Intent(mContext, OrderListActivity::class.java)
            intent.putExtra(OrderListActivity.STATE, state)
            mContext.startActivity(intent)
        }
    }

    /**
     * Opens the Matisse image picker for images only, one selection at a time, with a camera
     * option that uses the same FileProvider authority as createCameraIntent. The chosen paths
     * arrive in onActivityResult under requestCode.
     */
    internal fun choosePhoto(requestCode: Int) {
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .countable(false)
            .capture(true)
            .theme(R.style.Matisse_Dracula)
            .thumbnailScale(0.85f)
            .showSingleMediaType(true)
            .captureStrategy(
                CaptureStrategy(true, mContext.packageName + ".fileprovider")
            )
            .imageEngine(GlideEngine())
            .forResult(requestCode)
    }

    internal fun savaPic(jumpBean: JumpBean) {
        var fileName = ""
        val src = jumpBean.src
        if (isEmpty(src)) return
        run {
            val imgUrl: String
            imgUrl = src.split("?")[0]
            val fileNamePre = imgUrl.substring(imgUrl.lastIndexOf("/") + 1)
            fileName = fileNamePre.split(".")[0]
        }
        // The download runs only when src holds a dot somewhere, the host included. The bitmap is
        // saved only if GlideUtils delivers a non-null one.
        if (src.contains(".")) {
            GlideUtils.createBitmap(mContext, src, object : OnSusseccListener {
                override fun onSuccess(isSuccess: Boolean) {
                }

                override fun onGetBitmap(bitmap: Bitmap?) {
                    if (bitmap != null) {
                        PicSavaUtil.saveImageToPhotos(bitmap, mContext, fileName)
                        PicSavaUtil.setOnSavaSuccessListener(object : PicSavaUtil.OnSavaSuccessListener {
                            override fun onSavaSuccess() {
                            }
                        })
                    }
                }
            })
        }

    }


    /**
     * Answers whichever request finished. Each pending file-chooser callback gets exactly one
     * value and is then cleared.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null || resultCode != Activity.RESULT_OK) {
            // A cancelled chooser still answers the page, else its file input stays blocked.
            if (requestCode == FILECHOOSER_RESULTCODE) {
                mUploadMessage?.onReceiveValue(null)
                mUploadMessage = null
                uploadMessage?.onReceiveValue(null)
                uploadMessage = null
            }
            return
        }
        when (requestCode) {
            FILECHOOSER_RESULTCODE -> {
                var results: Uri? = null
                // A content Uri from the picker wins. The camera file is used only when the result
                // carries no Uri, that path was set, and the file exists on disk.
                results = data.data
                // No content uri returned: fall back to the camera output file
                if (results == null && ::mCameraFilePath.isInitialized) {
                    val file = File(mCameraFilePath)
                    if (file.exists()) {
                        results = Uri.fromFile(file)
                        // The media-scan broadcast makes the new photo visible to gallery apps.
                        mContext.sendBroadcast(
                            Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                results
                            )
                        )
                    }
                }
                mUploadMessage?.onReceiveValue(results)
                mUploadMessage = null
                // The multi-select callback gets a one-item array, or null when no file was found.
                uploadMessage?.onReceiveValue(if (results == null) null else arrayOf(results))
                uploadMessage = null
            }
            // Only the first chosen path is used. It is compressed off the main thread, and the
            // compressed file is uploaded with type "log_url" and the current token.
            PHOTO_RESULTCODE -> {
                val images = Matisse.obtainPathResult(data)
                val compressTask =
                    CompressTask(object : CompressTask.ComPressListener {
                        override fun onPre() {
                            showLoading()
                        }

                        override fun onResult(file: File?) {
                            val upLoadHeadReq = UpLoadHeadReq()
                            upLoadHeadReq.token = UserInfoManager.getInstance().token
                            upLoadHeadReq.type = "log_url"
                            upLoadHeadReq.path = file!!.path
                            mPresenter!!.upLoadFile(upLoadHeadReq)
                        }
                    })
                val file = File(images[0] ?: "")
                val uri = Uri.fromFile(file)
                compressTask.execute(file)
            }

            // Decoding, JPEG encoding at quality 100 and Base64 all run on an io thread. NO_WRAP
            // keeps the text on one line, so it can sit inside a script call.
            PHOTO_WEB_RESULTCODE -> {
                val images = Matisse.obtainPathResult(data)

                val file = File(images[0] ?: "")
                showLoading()

                XLog.e("0000", System.currentTimeMillis())
                addDisposable(
                    Observable.just(file)
                        .map { BitmapFactory.decodeFile(it.path) }
                        .map { bitmap ->
                            val out = ByteArrayOutputStream()
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                            Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
                        }
                        .map { JSONObject().put("image", it) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<JSONObject> {
                            hideLoading()
                            XLog.e("0000", System.currentTimeMillis())
                            // evaluateJavascript exists from API 19 on. Older versions run the
                            // script as a javascript: address instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                requireView().findViewById<ObservableWebView>(R.id.webview1)
                                    .evaluateJavascript(
                                        "javascript:cameraCallback($it)"
                                    ) { }
                            } else {
                                requireView().findViewById<ObservableWebView>(R.id.webview1)
                                    .loadUrl("javascript:cameraCallback($it)")
                            }
                        }, Consumer<Throwable> {
                            hideLoading()
                            toast("图片处理失败")
                        })
                )
            }
        }

    }

    private fun hideProgressWithAnim() {
        val disappearingAnim = getDismissAnim(mContext)
        disappearingAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }

    /**
     * Builds a half-second fade from fully opaque to fully transparent.
     */
    private fun getDismissAnim(context: Context): AnimationSet {
        val set = AnimationSet(context, null)

        val alpha = AlphaAnimation(
            1f, 0f
        )
        alpha.duration = 500
        set.addAnimation(alpha)
        return set
    }

    override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
        LogUtils.e("H5Fragment", "onScrollChanged: $scrollY")
    }

    override fun onDownMotionEvent() {
    }

    override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {
    }

    /**
     * The Up button first steps back through the page's own history. Only when there is none does
     * it pass back to the activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (requireView().findViewById<ObservableWebView>(R.id.webview2).canGoBack()) {
                requireView().findViewById<ObservableWebView>(R.id.webview2).goBack()
                return true
            } else {
                activity?.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * pauseTimers pauses JavaScript timers for every WebView in the process, not only this one, so
     * onResume must resume them.
     */
    override fun onPause() {
        super.onPause()
        requireView().findViewById<ObservableWebView>(R.id.webview2).onPause()
        requireView().findViewById<ObservableWebView>(R.id.webview2).pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<ObservableWebView>(R.id.webview2).onResume()
        requireView().findViewById<ObservableWebView>(R.id.webview2).resumeTimers()
    }

    /**
     * The view may already be gone at this point, which is why the lookup is null-checked. The
     * page is blanked, cache and history are cleared, and the WebView is detached from its parent
     * before destroy() is called.
     */
    override fun onDestroy() {
        if (view?.findViewById<ObservableWebView>(R.id.webview2) != null) {
            requireView().findViewById<ObservableWebView>(R.id.webview2)
                .loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            requireView().findViewById<ObservableWebView>(R.id.webview2)
                .clearCache(true)
            requireView().findViewById<ObservableWebView>(R.id.webview2)
                .clearHistory()
            (requireView().findViewById<ObservableWebView>(R.id.webview2)
                .parent as ViewGroup)
                .removeView(requireView().findViewById<ObservableWebView>(R.id.webview2))
            requireView().findViewById<ObservableWebView>(R.id.webview2).destroy()
        }
        super.onDestroy()
    }

    /**
     * Passes the upload status to the page function androidCallback as a single-quoted string.
     */
    override fun onLoadFileSuccess(status: String) {
        hideLoading()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requireView().findViewById<ObservableWebView>(R.id.webview2)
                .evaluateJavascript(
                    "javascript:androidCallback('$status')"
                ) { }
        } else {
            requireView().findViewById<ObservableWebView>(R.id.webview2)
                .loadUrl("javascript:androidCallback('$status')")
        }
    }

    companion object {
        /**
         * Argument key shared by newInstance and initData.
         */
        val URL = "url"
        /**
         * Request codes 22, 24 and 25 in decimal. They must stay distinct, because
         * onActivityResult tells the results apart by these codes alone.
         */
        const val FILECHOOSER_RESULTCODE = 0X16
        const val PHOTO_RESULTCODE = 0X18
        const val PHOTO_WEB_RESULTCODE = 0X19
        @JvmStatic
        fun newInstance(url: String) =
            H5Fragment().apply {
                arguments = Bundle().apply {
                    putString(URL, url)
                }
            }
    }

}
