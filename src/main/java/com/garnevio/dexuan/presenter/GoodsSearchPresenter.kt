/*
 * Runs a goods search with the caller's request parameters and passes the response data to the
 * view's search callback. Success is handled by a SuccessConsumer bound to the view. On failure
 * the stack trace is printed and the view receives onError with code "-1" and a fixed message.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.GoodsSearchContract
import com.garnevio.dexuan.entity.resp.SearchGoodsResp
import io.reactivex.functions.Consumer

class GoodsSearchPresenter(context: Context, view: GoodsSearchContract.View) : PresenterWrapper<GoodsSearchContract.View>(context, view), GoodsSearchContract.Presenter {
    /**
     * Takes a plain BaseRequest, so any request whose params() suit the search endpoint can be
     * passed.
     */
    override fun getGoodsSearch(req: BaseRequest) {
        add(getMService().getGoodsSearch(req.params()).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<SearchGoodsResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<SearchGoodsResp>) {
                        // The result is forwarded as is, with no null check.
                        mView.onGetGoodsSearchSuccess(response.data)
                    }
                }, Consumer {
                    it.printStackTrace()
                    // A failed page reaches the view like a server error.
                    mView.onError("-1", "数据获取失败")
                }))
    }
}
