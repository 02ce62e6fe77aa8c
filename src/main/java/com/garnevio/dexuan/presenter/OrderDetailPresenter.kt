/*
 * Drives an order-detail screen: fetching the order, fetching its delivery tracking, and editing
 * its shipping address. Each method converts its request to params(), calls the service, applies
 * the shared transformer, and passes the result to a separate OrderDetailContract.View callback.
 * The Disposable goes to add. The calls do not share state, so the view decides their order, for
 * example reloading the detail after onEditOrderAddressSuccess. Thrown errors are printed and
 * never reach the view.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.OrderDetailContract
import com.garnevio.dexuan.entity.req.ExpressReq
import com.garnevio.dexuan.entity.req.MotifyCardReq
import com.garnevio.dexuan.entity.req.OrderDetailReq
import com.garnevio.dexuan.entity.resp.DeliveryResq
import com.garnevio.dexuan.entity.resp.OrderDetailResq
import io.reactivex.functions.Consumer

/**
 * 订单详情
 */
class OrderDetailPresenter(context: Context, view: OrderDetailContract.View) : PresenterWrapper<OrderDetailContract.View>(context, view), OrderDetailContract.Presenter {
    override fun editOrderAddress(req: MotifyCardReq) {
        // The request type is MotifyCardReq, not an order request, and the reply body is
        // discarded.
        add(getMService().editOrderAddress(req.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView){
                    override fun onSuccess(response: BaseResponse<Any>) {
                        mView.onEditOrderAddressSuccess()
                    }

                },Consumer { it.printStackTrace() }))

    }

    override fun getOrderDetail(req: OrderDetailReq) {
        // The service method is orderDetail, although the contract method is getOrderDetail.
        add(getMService().orderDetail(req.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<OrderDetailResq>>(mView){
                    override fun onSuccess(response: BaseResponse<OrderDetailResq>) {
                        mView.onGetOrderDetailSuccess(response.data)
                    }
                },Consumer { it.printStackTrace() }))
    }

    override fun getExpressInfo(req: ExpressReq) {
        // The result comes back as DeliveryResq and is passed unchanged to the view.
        add(getMService().getExpressInfo(req.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<DeliveryResq>>(mView){
                    override fun onSuccess(response: BaseResponse<DeliveryResq>) {
                        mView.onGetExpressInfoSuccess(response.data)
                    }

                },Consumer { it.printStackTrace() }))
    }
}
