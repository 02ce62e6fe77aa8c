/*
 * Backs the message screen with three requests: the message categories, a list of messages, and
 * marking a message read. The two list calls pass response.data straight to their view callbacks.
 * Marking read calls no view method; on success it posts a ReadMessageEvent on the default
 * EventBus, so whichever subscribers are registered react to it. Failures are printed in all
 * three, and only getMsgList also reports one to the view.
 */
package com.garnevio.dexuan.presenter

import android.content.Context

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.HomeMsgContract
import com.garnevio.dexuan.entity.event.ReadMessageEvent
import com.garnevio.dexuan.entity.req.AdminMessageReq
import com.garnevio.dexuan.entity.req.ReadMessageReq
import com.garnevio.dexuan.entity.resp.HomeMsgResp
import com.garnevio.dexuan.entity.resp.MessageTypeResq

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class HomeMsgPresenter(context: Context, view: HomeMsgContract.View) :
    PresenterWrapper<HomeMsgContract.View>(context, view), HomeMsgContract.Presenter {

    /**
     * 获取消息分类
     */
    override fun getMsgTypeList(req: BaseRequest) {
        add(
                mService.getMsgTypeList(req.params()).compose(getTransformer())
                    .subscribe(object :SuccessConsumer<BaseResponse<List<MessageTypeResq>>>(mView){
                        override fun onSuccess(response: BaseResponse<List<MessageTypeResq>>) {
                           mView.onGetMsgTypeListSuccess(response.data)
                        }
                    } ,
                        Consumer {
                            // A failed type list is only printed; this consumer gives the view no
                            // error callback.
                            it.printStackTrace()
                        })
                        )
    }

    /**
     * 获取消息列表
     */
    override fun getMsgList(req: AdminMessageReq) {
        // All query values come from req.params(); the presenter adds none of its own.
        add(
                mService.getMsgList(req.params()).compose(getTransformer())
                    .subscribe(object :SuccessConsumer<BaseResponse<HomeMsgResp>>(mView){
                        override fun onSuccess(response: BaseResponse<HomeMsgResp>) {
                            mView.onGetMsgListSuccess(response.data )
                        }
                    } ,
                        Consumer {
                            // The code "-1" and the message are fixed here rather than taken from
                            // the throwable, so every failure reads the same.
                            it.printStackTrace()
                            // A failed page reaches the view like a server error.
                            mView.onError("-1", "数据获取失败")
                        })
                        )
    }

    /**
     * 消息标记为已读
     */
    override fun readMsg(req: ReadMessageReq) {
        add(
                mService.readMsg(req.params()).compose(getTransformer())
                    .subscribe(object :SuccessConsumer<BaseResponse<Any>>(mView){
                        override fun onSuccess(response: BaseResponse<Any>) {
                            // The event carries no fields, so receivers learn only that a read
                            // happened, not which message.
                            EventBus.getDefault().post(ReadMessageEvent())
                        }
                    } ,
                        Consumer {
                            // A failed mark-read posts no event.
                            it.printStackTrace()
                        })
                        )
    }
}
