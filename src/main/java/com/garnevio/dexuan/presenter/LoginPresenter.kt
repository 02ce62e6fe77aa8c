/*
 * Two calls made around login: getUnmessageCount fetches the unread message count and posts it as
 * a sticky UnmessageCountEvent, and sendSms requests a verification code. Neither calls the view
 * on success, and failures in both are only printed.
 */
package com.garnevio.dexuan.presenter

import android.content.Context

import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.LoginContract
import com.garnevio.dexuan.entity.event.UnmessageCountEvent
import com.garnevio.dexuan.entity.req.PhoneLoginReq
import com.garnevio.dexuan.entity.req.SendReq
import com.garnevio.dexuan.entity.resp.UnMessaeReadCountResq

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class LoginPresenter(context: Context, view: LoginContract.View) :
    PresenterWrapper<LoginContract.View>(context, view), LoginContract.Presenter {
    /**
     * 获取未读消息量
     */
    override fun getUnmessageCount(req: PhoneLoginReq) {
        // The count request takes a PhoneLoginReq and sends its params unchanged.
        add(
                mService.unMessageReadCount(req.params()).compose(getTransformer())
                    .subscribe(object :SuccessConsumer<BaseResponse<UnMessaeReadCountResq>>(mView){
                        override fun onSuccess(response: BaseResponse<UnMessaeReadCountResq>) {
                           // postSticky keeps the latest event of this type in EventBus, so a
                           // subscriber that registers after login still receives the count.
                           EventBus.getDefault().postSticky( UnmessageCountEvent(response.data))
                        }
                    } ,
                        Consumer {
                            it.printStackTrace()
                        })
                        )
    }

    /**
     *  发送验证码
     */
    override fun sendSms(req: SendReq) {
        add(
            mService.sendSms(req.params()).compose(getTransformer())
                .subscribe(object :SuccessConsumer<BaseResponse<Any>>(mView){
                    // Nothing happens on success; the view is not told the code was sent.
                    override fun onSuccess(response: BaseResponse<Any>) {
                    }
                } ,
                    Consumer {
                        it.printStackTrace()
                    })
        )
    }

}
