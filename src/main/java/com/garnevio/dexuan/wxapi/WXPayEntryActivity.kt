package com.garnevio.dexuan.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.garnevio.dexuan.entity.event.PayDoneEvent
import com.garnevio.dexuan.manager.WechatManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

/**
 * WeChat pay's answer (the SDK requires this package and name): posted as PayDoneEvent(success,
 * isWxpay = true), on which GoodsPayActivity opens the order's pay result page.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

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
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(PayDoneEvent(resp.errCode == BaseResp.ErrCode.ERR_OK, true))
        }
    }
}
