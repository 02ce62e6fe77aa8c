/*
 * Fetches the full group-buy goods list with a single call. The BaseRequest's params go to
 * mService, the stream passes through getTransformer, and the subscription is handed to add.
 * Successful data is forwarded to the view unchanged.
 */
package com.garnevio.dexuan.presenter

import android.content.Context

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.GoodsGroupBuyContract
import com.garnevio.dexuan.entity.resp.GroupBuyGoodsResp

import io.reactivex.functions.Consumer

class GoodsGroupBuyPresenter(context: Context, view: GoodsGroupBuyContract.View)
		: PresenterWrapper<GoodsGroupBuyContract.View>(context, view), GoodsGroupBuyContract.Presenter {
	override fun getAllGroupBuyGoods(req: BaseRequest) {
		add(
				mService.getAllGroupBuyGoods(req.params())
						.compose(getTransformer())
						.subscribe(object : SuccessConsumer<BaseResponse<GroupBuyGoodsResp>>(mView) {
							override fun onSuccess(response: BaseResponse<GroupBuyGoodsResp>) {
								mView.onGetAllGroupBuyGoodsSuccess(response.data)
							}
						}, Consumer {
							// Only success reaches the view; thrown errors are printed and then
							// dropped.
							it.printStackTrace()
						})
		)
	}
}
