/*
 * Runs three address calls and routes each result differently. Setting a default posts an
 * AddressEvent on the EventBus, deleting calls the view's delAddressSuccess, and listing hands
 * response.data to the view. Each call turns the request into params, sends them through mService
 * and applies the shared transformer. It subscribes a SuccessConsumer bound to mView for the
 * result and passes the subscription to add. The second consumer of every call only prints the
 * stack trace, so no failure path here reaches the view.
 */
package com.garnevio.dexuan.presenter

import android.content.Context

import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.AddressManageContract
import com.garnevio.dexuan.entity.event.AddressEvent
import com.garnevio.dexuan.entity.req.AddAddressReq
import com.garnevio.dexuan.entity.req.KeywordReq
import com.garnevio.dexuan.entity.resp.AddressListResq

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class AddressManagePresenter(context: Context, view: AddressManageContract.View) :
    PresenterWrapper<AddressManageContract.View>(context, view),
    AddressManageContract.Presenter {

    /**
     * Success is broadcast as an AddressEvent instead of going to mView, so any EventBus
     * subscriber can react, not only this view.
     */
    override fun defultAddress(request: AddAddressReq) {
        add(mService.defultAddress(request.params())
            .compose(transformer)
            .subscribe(object :
                SuccessConsumer<BaseResponse<Any>>(mView) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    EventBus.getDefault().post(AddressEvent())
                }
            }, Consumer { throwable ->
                throwable.printStackTrace()
            })
        )
    }

    override fun deleAddress(request: AddAddressReq) {
        add(mService.deleAddress(request.params())
            .compose(transformer)
            .subscribe(object :
                SuccessConsumer<BaseResponse<Any>>(mView) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    mView.delAddressSuccess()
                }
            }, Consumer { throwable ->
                throwable.printStackTrace()
            })
        )
    }

    /**
     * The list reaches the view as response.data with no null or empty check here.
     */
    override fun addressList(request: KeywordReq) {
        add(mService.getAddressList(request.params())
            .compose(transformer)
            .subscribe(object :
                SuccessConsumer<BaseResponse<List<AddressListResq>>>(mView) {
                override fun onSuccess(response: BaseResponse<List<AddressListResq>>) {
                    mView.addressListSuccess(response.data)
                }
            }, Consumer { throwable ->
                throwable.printStackTrace()
            })
        )
    }
}
