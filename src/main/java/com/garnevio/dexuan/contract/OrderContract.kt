/*
 * Pairs a View of success callbacks with a Presenter of order requests, both keyed on OrderReq and
 * related types; checkOrderAddress, confirmOrder and cancleOrder have no callback of their own in
 * View.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.MotifyCardReq
import com.garnevio.dexuan.entity.req.OrderListReq
import com.garnevio.dexuan.entity.req.OrderReq
import com.garnevio.dexuan.entity.resp.OrderDescResq
import com.garnevio.dexuan.entity.resp.OrderListResq

interface OrderContract {
    interface View : BaseView {
        fun onMotifyCardSuccess()
        /**
         * Gets the originating OrderReq back together with the response, so the view holds both
         * without keeping the request itself.
         */
        fun onCheckOrderRefundSuccess(resq: OrderDescResq,req:OrderReq)
        fun onRefundOrderSuccess()
        fun onGetOrderListSuccess(resq: OrderListResq)
    }

    interface Presenter : IClear {
        fun motifyOrderCard(req: MotifyCardReq)
        fun checkOrderRefund(req: OrderReq)
        fun refundOrder(req: OrderReq)
        fun getOrderList(req: OrderListReq)
        fun checkOrderAddress(req: OrderReq)
        fun confirmOrder(req: OrderReq)
        fun cancleOrder(req: OrderReq)
    }

    /**
     * Sixteen order actions; ordinals follow declaration order, so inserting a constant shifts
     * every later ordinal.
     */
    enum class Action {
        PAY, REMIND, CANCEL, DELETE, RECEIVING, EVALUATE, DELIVERY, LOOK_EVALUATE, SEE_EVALUATE, REFUND, REFUND_DETAIL, REFUND_REVOCATION, REFUND_APPLY,DETAIL_DELECT,MOTIFY_CART,MOTIFY_ADDRESS
    }
}
