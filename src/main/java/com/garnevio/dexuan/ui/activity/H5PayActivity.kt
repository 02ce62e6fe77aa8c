package com.garnevio.dexuan.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.entity.event.H5PayEvent
import org.greenrobot.eventbus.EventBus

/**
 * 支付宝 H5 支付: opens the pay page given as extra "url" (pay code 1108). When the page (or the url
 * itself) hands over to the Alipay app through a non-web link, that link is opened, H5PayEvent is
 * posted, and this screen closes: back on GoodsPayActivity, the order's pay result page follows.
 */
class H5PayActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.extras?.getString("url")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        if (openApp(url)) return
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = openApp(url)
        }
        setContentView(webView)
        webView.loadUrl(url)
    }

    /**
     * http(s) stays in the page; any other scheme (alipays://, intent://...) goes to the app.
     */
    private fun openApp(url: String): Boolean {
        if (url.startsWith("http://") || url.startsWith("https://")) return false
        try {
            val intent = if (url.startsWith("intent:")) Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            else Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
            EventBus.getDefault().post(H5PayEvent())
        } catch (e: Exception) {
            showToast("您未安装支付宝,请选择其他支付方式")
        }
        finish()
        return true
    }
}
