/*
 * Presenter and view pair for the order confirmation step. The presenter loads confirmation data
 * and an address, then creates the order, and each result goes to its own view callback.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.AddAddressReq
import com.garnevio.dexuan.entity.req.ConfirmOrderReq
import com.garnevio.dexuan.entity.req.CreateOrderReq
import com.garnevio.dexuan.entity.resp.AddressDetailResq
import com.garnevio.dexuan.entity.resp.ConfirmOrderResp
import com.garnevio.dexuan.entity.resp.CreateOrderResq

interface ConfirmOrderContract {
    interface View : BaseView {
        fun onGetConfirmOrderSuccess(resq: ConfirmOrderResp)
        /**
         * Only the confirmation load has a failure callback; it takes the message before the code,
         * the reverse of onGetGoodsDetailFailure.
         */
        fun onGetConfirmOrderFail(msg: String, code: String)
        fun addressDetailSuccess(data: AddressDetailResq)
        fun onCreateOrderSuccess(resq: CreateOrderResq)
    }

    interface Presenter : IClear {
        fun getConfirmOrder(baseRequest: ConfirmOrderReq)
        fun addressDetail(request: AddAddressReq)
        fun createOrder(req: CreateOrderReq)
    }
}
