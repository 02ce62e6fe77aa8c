/*
 * Drives four admin message calls: marking a message read, updating the red point, fetching
 * message types and fetching the message list. Each call turns its request into params, sends them
 * through mService and applies the shared transformer. It subscribes a SuccessConsumer bound to
 * mView and hands the subscription to add. The outcomes differ: a read is announced as a
 * ReadMessageEvent on the EventBus, the red point update does nothing on success, and the two
 * fetches pass response.data to the view. Every error consumer only prints the stack trace.
 */
package com.garnevio.dexuan.presenter

import android.content.Context

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.AdminMessageContract
import com.garnevio.dexuan.entity.event.ReadMessageEvent
import com.garnevio.dexuan.entity.req.AdminMessageReq
import com.garnevio.dexuan.entity.req.ReadMessageReq
import com.garnevio.dexuan.entity.resp.AdminMessageResq
import com.garnevio.dexuan.entity.resp.MessageTypeResq

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class AdminMessagePresenter(context: Context, view: AdminMessageContract.View) :
    PresenterWrapper<AdminMessageContract.View>(context, view),
    AdminMessageContract.Presenter {

    /**
     * Success goes out as a ReadMessageEvent rather than through mView, so other EventBus
     * subscribers can react to the read.
     */
    override fun readMessage(request: ReadMessageReq) {
        add(mService.readMessage(request.params())
            .compose(transformer)
            .subscribe(object :
                SuccessConsumer<BaseResponse<Any>>(mView) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    EventBus.getDefault().post(ReadMessageEvent())
                }
            }, Consumer { throwable ->
                throwable.printStackTrace()
            })
        )
    }

    override fun updateRedPoint(request: BaseRequest) {
        add(mService.updateRedPoint(request.params())
            .compose(transformer)
            .subscribe(object :
                SuccessConsumer<BaseResponse<Any>>(mView) {
                // The body is empty, so a successful update changes nothing on the view.
                override fun onSuccess(response: BaseResponse<Any>) {
                }
            }, Consumer { throwable ->
                throwable.printStackTrace()
            })
        )
    }

    override fun getMessageType(request: BaseRequest) {
        add(mService.getMessageType(request.params())
            .compose(transformer)
            .subscribe(object :
                SuccessConsumer<BaseResponse<List<MessageTypeResq>>>(mView) {
                override fun onSuccess(response: BaseResponse<List<MessageTypeResq>>) {
                    mView.onGetMessageTypeSuccess(response.data)

                }
            }, Consumer { throwable ->
                throwable.printStackTrace()
            })
        )
    }

    /**
     * The list comes from mService.adminMessage, and its data goes to onGetMessageListSuccess
     * unchanged.
     */
    override fun getMessageList(req: AdminMessageReq) {
        add(mService.adminMessage(req.params())
            .compose(transformer)
            .subscribe(object :
                SuccessConsumer<BaseResponse<List<AdminMessageResq>>>(mView) {
                override fun onSuccess(response: BaseResponse<List<AdminMessageResq>>) {
                    mView.onGetMessageListSuccess(response.data)
                }
            }, Consumer { throwable ->
                throwable.printStackTrace()
            })
        )
    }


}
