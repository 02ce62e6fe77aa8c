package com.garnevio.dexuan.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.garnevio.dexuan.manager.WechatManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * 微信授权登录 (transparent): sends WeChat's OAuth request (SendAuth) and waits for the answer, which
 * WeChat hands to wxapi.WXEntryActivity and that passes on to onAuthResp. The listener hears
 * onStart at once, then exactly one of onComplete / onErr / onCancle.
 *
 * Turning the auth code into the user's unionid / openid takes the app secret, which this app
 * does not hold, so an accepted authorisation ends in onErr as well (as a sign-in stand-in):
 * onComplete is never reached.
 */
class WechatAuthActivity : AppCompatActivity() {
    private var leftForWechat = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (listener == null) {
            finish()
            return
        }
        val api = WechatManager.getInstance(applicationContext).wxapi
        if (!api.isWXAppInstalled) {
            reportErr(BaseResp.ErrCode.ERR_UNSUPPORT, "该手机没有安装微信")
            finish()
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "dexuan_wx_login"
        if (!api.sendReq(req)) {
            reportErr(BaseResp.ErrCode.ERR_SENT_FAILED, "微信授权请求发送失败")
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        leftForWechat = true
    }

    /**
     * Back from WeChat. WXEntryActivity, above this screen, has already delivered the answer if
     * WeChat gave one; without one the user left WeChat another way, which counts as a cancel.
     */
    override fun onResume() {
        super.onResume()
        if (leftForWechat) {
            listener?.let {
                listener = null
                it.onCancle(BaseResp.ErrCode.ERR_USER_CANCEL)
            }
            finish()
        }
    }

    companion object {
        private var listener: WechatManager.WechatAuthListener? = null

        @JvmStatic
        fun start(context: Context, listener: WechatManager.WechatAuthListener) {
            Companion.listener = listener
            listener.onStart()
            val intent = Intent(context, WechatAuthActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * WeChat's answer to the request sent above (from WXEntryActivity).
         */
        fun onAuthResp(resp: SendAuth.Resp) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK ->
                    reportErr(BaseResp.ErrCode.ERR_UNSUPPORT, "暂不支持微信登录,请使用手机号登录")
                BaseResp.ErrCode.ERR_USER_CANCEL -> listener?.let {
                    listener = null
                    it.onCancle(resp.errCode)
                }
                else -> reportErr(resp.errCode, resp.errStr ?: "微信授权失败")
            }
        }

        private fun reportErr(code: Int, msg: String) {
            listener?.let {
                listener = null
                it.onErr(code, msg)
            }
        }
    }
}
