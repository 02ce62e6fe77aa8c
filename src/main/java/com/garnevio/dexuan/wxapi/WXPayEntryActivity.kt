package com.garnevio.dexuan.wxapi

import com.garnevio.dexuan.entity.event.PayDoneEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.greenrobot.eventbus.EventBus

/**
 * WeChat pay's answer (the SDK requires this package and name): posted as PayDoneEvent(success,
 * isWxpay = true), on which GoodsPayActivity opens the order's pay result page.
 */
class WXPayEntryActivity : WXEntryActivity() {

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(PayDoneEvent(resp.errCode == BaseResp.ErrCode.ERR_OK, true))
        }
    }
}
