/*
 * Backs the address-edit screen with four independent network calls built the same way: request
 * params go to mService, the stream passes through getTransformer, and the subscription is handed
 * to add. Results reach the AddressEditContract view through its callbacks. The exception is a
 * successful edit, which is broadcast as an AddressEvent on the default EventBus. Only
 * splitAddress drives the loading indicator, so it alone must hide it on success, on a reported
 * error and on a thrown error alike.
 */
package com.garnevio.dexuan.presenter

import android.content.Context

import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.AddressEditContract
import com.garnevio.dexuan.entity.event.AddressEvent
import com.garnevio.dexuan.entity.req.AddAddressReq
import com.garnevio.dexuan.entity.req.EditAddressReq
import com.garnevio.dexuan.entity.req.SplitAddressReq
import com.garnevio.dexuan.entity.resp.AddressDetailResq
import com.garnevio.dexuan.entity.resp.AddressListResq

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class EditAddressPresenter(context: Context,view: AddressEditContract.View): PresenterWrapper<AddressEditContract.View>(context,view),AddressEditContract.Presenter {

    override fun splitAddress(request: SplitAddressReq) {
        // Loading is shown before subscribing and hidden again on every outcome below.
        mView.showLoading()
        add(mService.splitAddress(request.params())
                .compose(getTransformer())
                .subscribe(object :SuccessConsumer<BaseResponse<AddressListResq>>(mView){
                    override fun onSuccess(response: BaseResponse<AddressListResq>) {
                        mView.hideLoading()
                        mView.splitAddressSuccess(response.data)
                    }

                    // Hides the loading view first, then defers to SuccessConsumer's own error
                    // handling so its default behavior is kept.
                    override fun onError(code: String?, msg: String?) {
                        mView.hideLoading()
                        super.onError(code, msg)
                    }
                },Consumer {
                    // A thrown stream error arrives here rather than in onError, so loading must
                    // also be hidden here or the indicator would stay visible.
                    it.printStackTrace()
                    mView.hideLoading()
                }))
    }

    /**
     * Success data goes straight to the view. Failures are left to SuccessConsumer, and no loading
     * indicator is involved.
     */
    override fun addressDetail(request: AddAddressReq) {
        add(mService.addressDetail(request.params())
                .compose(getTransformer())
                .subscribe(object :SuccessConsumer<BaseResponse<AddressDetailResq>>(mView){
                    override fun onSuccess(response: BaseResponse<AddressDetailResq>) {
                        mView.addressDetailSuccess(response.data)
                    }

                },Consumer {
                    it.printStackTrace()
                }))
    }

    /**
     * The delete response body is ignored; the view is only told that the deletion succeeded.
     */
    override fun deleAddress(request: AddAddressReq) {
        add(mService.deleAddress(request.params())
                .compose(getTransformer())
                .subscribe(object :SuccessConsumer<BaseResponse<Any>>(mView){
                    override fun onSuccess(response: BaseResponse<Any>) {
                        mView.delAddressSuccess()
                    }
                    
                },Consumer {
                    it.printStackTrace()
                }))
    }

    override fun editAddress(req: EditAddressReq) {
        add(mService.editAddress(req.params())
                .compose(getTransformer())
                .subscribe(object :SuccessConsumer<BaseResponse<Any>>(mView){
                    // Success is announced on the default EventBus rather than through mView, so
                    // any subscriber registered for AddressEvent is notified. The view itself gets
                    // no callback from this method.
                    override fun onSuccess(response: BaseResponse<Any>) {
                        EventBus.getDefault().post(AddressEvent())
                    }
                },Consumer {
                    it.printStackTrace()
                }))

    }
}
