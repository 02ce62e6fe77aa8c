/*
 * Presenter and view pair for the home message tab: it loads messages and message types and marks
 * messages read.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.AdminMessageReq
import com.garnevio.dexuan.entity.req.ReadMessageReq
import com.garnevio.dexuan.entity.resp.HomeMsgResp
import com.garnevio.dexuan.entity.resp.MessageTypeResq

interface HomeMsgContract {

    interface Presenter : IClear {

        fun getMsgList(req: AdminMessageReq)

        /**
         * readMsg has no view callback. The same request types as AdminMessageContract are used,
         * but the list arrives as one HomeMsgResp.
         */
        fun readMsg(req: ReadMessageReq)

        fun getMsgTypeList(req: BaseRequest)

    }

    interface View : BaseView {

        fun onGetMsgListSuccess(resp: HomeMsgResp)

        fun onGetMsgTypeListSuccess(resq: List<MessageTypeResq>)

    }

}
