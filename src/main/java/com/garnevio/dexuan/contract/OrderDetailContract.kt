/*
 * The Presenter fetches an order's detail and express info and edits its address, and the View
 * gets one success callback for each of these three requests.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.ExpressReq
import com.garnevio.dexuan.entity.req.MotifyCardReq
import com.garnevio.dexuan.entity.req.OrderDetailReq
import com.garnevio.dexuan.entity.resp.DeliveryResq
import com.garnevio.dexuan.entity.resp.OrderDetailResq

interface OrderDetailContract {
    interface View : BaseView {
        fun onGetOrderDetailSuccess(resq: OrderDetailResq)
        fun onGetExpressInfoSuccess(resq: DeliveryResq)
        fun onEditOrderAddressSuccess()
    }

    interface Presenter : IClear {
        fun getOrderDetail(req: OrderDetailReq)
        fun getExpressInfo(req: ExpressReq)
        /**
         * Takes MotifyCardReq, the same request type that OrderContract uses for motifyOrderCard.
         */
        fun editOrderAddress(req: MotifyCardReq)
    }
}
