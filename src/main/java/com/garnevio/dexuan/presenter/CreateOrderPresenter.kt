/*
 * Drives the order-confirmation screen with three network calls that share one pattern: each turns
 * its request object into params, calls the matching mService endpoint, passes the stream through
 * getTransformer, and hands the resulting subscription to add. Success data goes to the
 * ConfirmOrderContract view. Confirm-order failures also reach the view, while errors thrown by
 * the stream are only printed. No call depends on another, so no order is required.
 */
package com.garnevio.dexuan.presenter

import android.content.Context

import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.ResultConsumer
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.ConfirmOrderContract
import com.garnevio.dexuan.entity.req.AddAddressReq
import com.garnevio.dexuan.entity.req.ConfirmOrderReq
import com.garnevio.dexuan.entity.req.CreateOrderReq
import com.garnevio.dexuan.entity.resp.AddressDetailResq
import com.garnevio.dexuan.entity.resp.ConfirmOrderResp
import com.garnevio.dexuan.entity.resp.CreateOrderResq

import io.reactivex.functions.Consumer

/**
 *创建订单界面
 */
class CreateOrderPresenter(context: Context, view: ConfirmOrderContract.View) : PresenterWrapper<ConfirmOrderContract.View>(context, view), ConfirmOrderContract.Presenter {

    /**
     * Unlike the other two methods here, this one overrides onError, so a failure reported through
     * the consumer reaches the view's dedicated fail callback.
     */
    override fun getConfirmOrder(baseRequest: ConfirmOrderReq) {
        add(mService.getConfirmOrder(baseRequest.params())
                .compose(getTransformer())
                .subscribe(object : ResultConsumer<BaseResponse<ConfirmOrderResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<ConfirmOrderResp>) {
                        mView.onGetConfirmOrderSuccess(response.data)
                    }

                    override fun onError(code: String?, msg: String?) {
                        // Nulls become empty strings, so the view always gets non-null text. The
                        // message is passed before the code: a null code with msg "timeout"
                        // arrives as ("timeout", "").
                        mView.onGetConfirmOrderFail(msg?:"",code?:"")
                    }
                }, Consumer {
                    // The second subscribe argument is RxJava's error handler. A thrown stream
                    // error is only logged here, and the view is not notified.
                    it.printStackTrace()
                }))
    }


    /**
     * This handles only success: the address data is handed to the view as it is, and failures are
     * left to SuccessConsumer's own handling.
     */
    override fun addressDetail(request: AddAddressReq) {
        add(mService
                .addressDetail(request.params())
                .compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<AddressDetailResq>>(mView) {
                    override fun onSuccess(response: BaseResponse<AddressDetailResq>) {
                        mView.addressDetailSuccess(response.data)
                    }
                }, Consumer {
                    it.printStackTrace()
                }))
    }

    /**
     * The view learns only of a successful order. Any reported failure is handled by
     * SuccessConsumer's default behavior, and thrown errors are just printed.
     */
    override fun createOrder(req: CreateOrderReq) {
        add(mService
                .createOrder(req.params())
                .compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<CreateOrderResq>>(mView) {
                    override fun onSuccess(response: BaseResponse<CreateOrderResq>) {
                        mView.onCreateOrderSuccess(response.data)
                    }

                }, Consumer {
                    it.printStackTrace()
                }
                )
        )
    }
}
