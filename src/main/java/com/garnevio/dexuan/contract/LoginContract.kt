/*
 * Presenter and view pair for login: sending an SMS reports either success or failure, and the
 * failure gives the code before the message.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.PhoneLoginReq
import com.garnevio.dexuan.entity.req.SendReq

interface LoginContract {

    interface View : BaseView {

        fun onSendSmsSuccess()

        fun onSendSmsFailed(code: String, msg: String)

    }

    interface Presenter : IClear {

        fun sendSms(req: SendReq)

        /**
         * getUnmessageCount takes a PhoneLoginReq and has no callback in this view.
         */
        fun getUnmessageCount(req: PhoneLoginReq)

    }

}
