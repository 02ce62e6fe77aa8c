/*
 * Presenter and view pair for a message list. The presenter loads messages and message types,
 * updates the red point and marks messages read, while the view receives the list and type
 * results.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.AdminMessageReq
import com.garnevio.dexuan.entity.req.ReadMessageReq
import com.garnevio.dexuan.entity.resp.AdminMessageResq
import com.garnevio.dexuan.entity.resp.MessageTypeResq

interface AdminMessageContract {
    interface View : BaseView {
        fun onGetMessageListSuccess(resq: List<AdminMessageResq>)
        fun onGetMessageTypeSuccess(resq: List<MessageTypeResq>)
    }

    /**
     * Only getMessageList and getMessageType have view callbacks; updateRedPoint and readMessage
     * report nothing back through this view.
     */
    interface Presenter : IClear {
        fun getMessageList(req: AdminMessageReq)
        /**
         * Type lookup and red-point update take a plain BaseRequest.
         */
        fun getMessageType(request: BaseRequest)
        fun updateRedPoint(request: BaseRequest)
        fun readMessage(request: ReadMessageReq)
    }
}
