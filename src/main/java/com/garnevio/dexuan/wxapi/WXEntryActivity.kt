package com.garnevio.dexuan.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.garnevio.dexuan.manager.WechatManager
import com.garnevio.dexuan.ui.activity.WechatAuthActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat's answers to auth, share and mini program requests land here (the SDK requires this
 * package and name). Auth answers go to WechatAuthActivity; share and mini program answers need
 * nothing from the app.
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        WechatManager.getInstance(applicationContext).wxapi.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            WechatAuthActivity.onAuthResp(resp)
        }
    }
}
