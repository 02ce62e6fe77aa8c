/*
 * Presenter and view pair for a goods detail screen: it loads the detail and adds items to the
 * cart, each with a success callback.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.AddCartReq
import com.garnevio.dexuan.entity.req.GoodsDetailReq
import com.garnevio.dexuan.entity.resp.GoodsDetailResq

interface GoodsDetatlContract {

    interface View : BaseView {

        fun onGetGoodsDetailSuccess(resq: GoodsDetailResq)

        /**
         * Both the code and the message may be null, unlike the failure callback in
         * ConfirmOrderContract.
         */
        fun onGetGoodsDetailFailure(code: String?, msg: String?)

        fun onAddCartSuccess()

    }

    interface Presenter : IClear {

        fun getGoodsDetail(req: GoodsDetailReq)

        fun addCart(req: AddCartReq)

    }

}
