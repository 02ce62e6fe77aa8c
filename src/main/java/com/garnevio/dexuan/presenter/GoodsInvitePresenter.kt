/*
 * Loads the goods invite list for its view. Params from the BaseRequest go to mService, the result
 * passes through getTransformer, and the subscription is handed to add. Success data is forwarded
 * to the view as it is.
 */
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
        add(mService
                .getGoodsInviteList(req.params())
                .compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<GoodsInviteResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<GoodsInviteResp>) {
                        mView.onGetGoodsInviteListSuccess(response.data)
                    }
                }, Consumer {
                    // Thrown errors are only printed; this presenter gives the view no failure
                    // callback.
                    it.printStackTrace()
                }))
    }
}
