package com.garnevio.dexuan.presenter

import android.content.Context

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.GoodsInviteContract
import com.garnevio.dexuan.entity.resp.GoodsInviteResp

import io.reactivex.functions.Consumer

class GoodsInvitePresenter(context: Context, view: GoodsInviteContract.View) : PresenterWrapper<GoodsInviteContract.View>(context,view), GoodsInviteContract.Presenter {
    override fun getGoodsInviteList(req: BaseRequest) {
        add(this.mService
                .getGoodsInviteList(req.params())
                .compose(this.getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<GoodsInviteResp>>(this.mView) {
                    override fun onSuccess(response: BaseResponse<GoodsInviteResp>) {
                        // The label picks the presenter's mView rather than any same-named member
                        // inside the anonymous SuccessConsumer, which was itself given that view.
                        this@GoodsInvitePresenter.mView.onGetGoodsInviteListSuccess(response.data)
                    }
                }, Consumer {
                    it.printStackTrace()
                }))
    }
}
