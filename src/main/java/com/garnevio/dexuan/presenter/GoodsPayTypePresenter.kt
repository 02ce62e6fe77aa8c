/*
 * Asks the service for the list of payment types and hands that list to the view's
 * onGetPayTypeList. The subscription goes to add(). A failed request only prints its stack trace,
 * so no view callback runs then.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.GoodsPayTypeContract
import com.garnevio.dexuan.entity.req.PayTypeReq
import com.garnevio.dexuan.entity.resp.PayTypeResq
import io.reactivex.functions.Consumer

class GoodsPayTypePresenter(context: Context, view: GoodsPayTypeContract.View) : PresenterWrapper<GoodsPayTypeContract.View>(context, view), GoodsPayTypeContract.Presenter {
    override fun getPayTypeList(req: PayTypeReq) {
        // The request body is req.params(), and the stream passes through getTransformer() before
        // the subscription is made.
        add(getMService().getPayTypeList(req.params()).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<List<PayTypeResq>>>(mView) {
                    override fun onSuccess(response: BaseResponse<List<PayTypeResq>>) {
                        mView.onGetPayTypeList(response.data)
                    }
                }, Consumer { it.printStackTrace() }))
    }
}
