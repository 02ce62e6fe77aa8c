/*
 * Presenter and view pair for paying an order: the presenter lists payment types, pays or
 * share-pays, and starts Alipay or WeChat payment from a WxPayResp.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.PayReq
import com.garnevio.dexuan.entity.req.PayTypeReq
import com.garnevio.dexuan.entity.resp.AliPayResult
import com.garnevio.dexuan.entity.resp.PayTypeResq
import com.garnevio.dexuan.entity.resp.SharePayResq
import com.garnevio.dexuan.entity.resp.WxPayResp

import io.reactivex.Observable

interface GoodsPayContract {

    interface View : BaseView {
        fun onGetPayTypeList(resq: List<PayTypeResq>?)
        fun onOrderPaySuccess(resq: WxPayResp)
        fun onSharePaySuccess(resq: SharePayResq?)
    }

    interface Presenter : IClear {
        fun getPayTypeList(req: PayTypeReq)
        /**
         * Unlike the other methods, aliPay returns an Observable that the caller subscribes to for
         * the result; both its input and its return value may be null.
         */
        fun aliPay(data: WxPayResp?):Observable<AliPayResult>?
        fun wxPay(data: WxPayResp)
        fun pay(req: PayReq)
        fun sharePay(req: PayReq)
    }
}
