/*
 * Sends order actions to the API service and routes each result to a view callback. Every method
 * builds its request with req.params(), runs the call through transformer, subscribes with a
 * SuccessConsumer tied to mView, and registers the subscription with add. The error lambdas only
 * print the stack trace. Some actions share callbacks: both checks end in
 * onCheckOrderRefundSuccess, and confirm, refund and cancel all end in onRefundOrderSuccess.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import android.text.TextUtils
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.commlib.util.toast
import com.garnevio.dexuan.contract.OrderContract
import com.garnevio.dexuan.entity.req.MotifyCardReq
import com.garnevio.dexuan.entity.req.OrderListReq
import com.garnevio.dexuan.entity.req.OrderReq
import com.garnevio.dexuan.entity.resp.OrderDescResq
import com.garnevio.dexuan.entity.resp.OrderListResq

class OrderPresenter(context: Context, view: OrderContract.View) : PresenterWrapper<OrderContract.View>(context,view),OrderContract.Presenter{
    override fun checkOrderAddress(req: OrderReq) {
        add(mService.checkOrderAddress(req.params()).compose(transformer).subscribe(object :SuccessConsumer<BaseResponse<OrderDescResq>>(mView){
            override fun onSuccess(response: BaseResponse<OrderDescResq>) {
               var data = response.data
                // The address check overwrites flag with "-1" before it shares
                // onCheckOrderRefundSuccess with checkOrderRefund, whose data keeps the flag from
                // the server; the original req goes along in both cases.
                data.flag = "-1"
                mView.onCheckOrderRefundSuccess(data,req)
            }
        },{
            it.printStackTrace()
        }))
    }

    override fun checkOrderRefund(req: OrderReq) {
        add(mService.checkOrderRefund(req.params()).compose(transformer).subscribe(object :SuccessConsumer<BaseResponse<OrderDescResq>>(mView){
            override fun onSuccess(response: BaseResponse<OrderDescResq>) {
                // The data passes through unchanged, together with the request it answers.
                mView.onCheckOrderRefundSuccess(response.data,req)
            }
        },{
            it.printStackTrace()
        }))

    }

    override fun motifyOrderCard(req: MotifyCardReq) {
        add(mService.motifyCard(req.params()).compose(transformer).subscribe(object :SuccessConsumer<BaseResponse<Any>>(mView){
            override fun onSuccess(response: BaseResponse<Any>) {
                mView.onMotifyCardSuccess()
            }
        },{
            it.printStackTrace()
        }))
    }

    override fun confirmOrder(req: OrderReq) {
        add(mService.confirmOrder(req.params()).compose(transformer).subscribe(object :SuccessConsumer<BaseResponse<Any>>(mView){
            override fun onSuccess(response: BaseResponse<Any>) {
                // Confirmation reuses onRefundOrderSuccess, so the view handles it the same way as
                // a refund or a cancel.
                mView.onRefundOrderSuccess()
            }
        },{
            it.printStackTrace()
        }))
    }

    override fun refundOrder(req: OrderReq) {
        add(mService.refundOrder(req.params()).compose(transformer).subscribe(object :SuccessConsumer<BaseResponse<Any>>(mView){
            override fun onSuccess(response: BaseResponse<Any>) {
                // Shows the server's msg when it has one, and a fixed success text otherwise,
                // before telling the view; refundOrder is the only action here that toasts.
                if (TextUtils.isEmpty(response.msg)){
                    toast("操作成功")
                }else{
                    toast(response.msg)
                }
                mView.onRefundOrderSuccess()
            }
        },{
            it.printStackTrace()
        }))
    }

    override fun cancleOrder(req: OrderReq) {
        add(mService.cancleOrder(req.params()).compose(transformer).subscribe(object :SuccessConsumer<BaseResponse<Any>>(mView){
            override fun onSuccess(response: BaseResponse<Any>) {
                mView.onRefundOrderSuccess()
            }
        },{
            it.printStackTrace()
        }))
    }

    override fun getOrderList(req: OrderListReq) {
        add(mService.getOrderList(req.params()).compose(transformer).subscribe(object :SuccessConsumer<BaseResponse<OrderListResq>>(mView){
            override fun onSuccess(response: BaseResponse<OrderListResq>) {
                // The list data goes to the view as it arrives.
                mView.onGetOrderListSuccess(response.data)
            }
        },{
            it.printStackTrace()
        }))
    }
}
