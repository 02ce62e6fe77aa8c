/*
 * The Presenter covers a WeChat login request, a WeChat check, phone login, registration and SMS
 * sending, and the View receives typed responses for the checks and login. SMS sending is the only
 * request with both a success and a failure callback.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.PhoneLoginReq
import com.garnevio.dexuan.entity.req.SendReq
import com.garnevio.dexuan.entity.req.WxLoginReq
import com.garnevio.dexuan.entity.resp.CheckPronResq
import com.garnevio.dexuan.entity.resp.CheckWechatResp
import com.garnevio.dexuan.entity.resp.PhoneLoginResq

interface WechatContract{
    interface View : BaseView {
        fun onCheckWechatSuccess(resp: CheckWechatResp)
        fun phoneLoginSuccess(phoneLoginResq: PhoneLoginResq)
        /**
         * The response is nullable and must be null-checked.
         */
        fun onCheckPronCodeSussess(resq: CheckPronResq?)
        fun onSendSmsSuccess()
        /**
         * Both code and message may be null, so neither can be shown unguarded.
         */
        fun onSendSmsFailed(code: String?, msg: String?)
    }

    interface Presenter : IClear {
        fun wechetLogin(req: WxLoginReq)
        /**
         * checkWechat, login and register all take the same PhoneLoginReq.
         */
        fun checkWechat(req: PhoneLoginReq)
        fun login(req: PhoneLoginReq)
        fun register(req: PhoneLoginReq)
        fun sendSms(req: SendReq)
    }
}
