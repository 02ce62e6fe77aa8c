/*
 * Reads the notification settings and toggles a single setting for a NoticeSettingContract view.
 * Both calls take a NoticeReq, send its params() through getMService() and the shared transformer,
 * and report success to mView. Errors thrown in the stream are only printed, and the view is not
 * told.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.NoticeSettingContract
import com.garnevio.dexuan.entity.req.NoticeReq
import com.garnevio.dexuan.entity.resp.NoticeResq
import io.reactivex.functions.Consumer

/**
 * 通知设置
 */
class NoticeSettingPresenter(context:Context,view:NoticeSettingContract.View):PresenterWrapper<NoticeSettingContract.View>(context,view),NoticeSettingContract.Presenter{
    override fun getNoticeList(req: NoticeReq) {
        add(getMService().getNoticeList(req.params()).compose(transformer)
                .subscribe(object :SuccessConsumer<BaseResponse<List<NoticeResq>>>(mView){
                    override fun onSuccess(response: BaseResponse<List<NoticeResq>>) {
                        // The list is passed on as the service returned it, with no filtering or
                        // sorting.
                        mView.onGetNoticeListSuccess(response.data)
                    }
                },Consumer { it.printStackTrace() }))
    }

    override fun switchNotice(req: NoticeReq) {
        add(getMService().switchNotice(req.params()).compose(transformer)
                .subscribe(object :SuccessConsumer<BaseResponse<Any>>(mView){
                    override fun onSuccess(response: BaseResponse<Any>) {
                        // The response body is ignored. The view learns only that the switch
                        // succeeded, so it must keep or reload the new state itself.
                        mView.onSettingNoticeSuccess()
                    }
                },Consumer { it.printStackTrace() }))
    }
}
