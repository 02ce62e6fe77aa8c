/*
 * Loads product details and adds products to the cart for the goods-detail screen. Both calls
 * follow the same pattern of request params, getTransformer and add. Both use ResultConsumer with
 * an onError override, so failures reported through the consumer reach the view, while errors
 * thrown by the stream are only printed.
 */
package com.garnevio.dexuan.presenter

import android.content.Context

import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.ResultConsumer
import com.garnevio.dexuan.contract.GoodsDetatlContract
import com.garnevio.dexuan.entity.req.AddCartReq
import com.garnevio.dexuan.entity.req.GoodsDetailReq
import com.garnevio.dexuan.entity.resp.GoodsDetailResq

import io.reactivex.functions.Consumer

class GoodsDetailPresenter constructor(context:Context,view: GoodsDetatlContract.View): PresenterWrapper<GoodsDetatlContract.View>(context,view),GoodsDetatlContract.Presenter {

    override fun addCart(req: AddCartReq) {
        add(
                mService.addCart(req.params())
                        .compose(getTransformer())
                        .subscribe(object : ResultConsumer<BaseResponse<Any>>(mView){
                            override fun onSuccess(response: BaseResponse<Any>) {
                                mView.onAddCartSuccess()
                            }

                            // The code and message are passed through unchanged, nulls included,
                            // to the view's general onError callback.
                            override fun onError(code: String?, msg: String?) {
                                mView.onError(code,msg)
                            }

                        },Consumer {
                            it.printStackTrace()
                        })
        )
    }

    override fun getGoodsDetail(req: GoodsDetailReq) {
        add(
                mService.getGoodsDetail(req.params())
                        .compose(getTransformer())
                        .subscribe(object : ResultConsumer<BaseResponse<GoodsDetailResq>>(mView) {

                            // Detail failures use a dedicated view callback, unlike cart failures,
                            // so the screen can tell a failed load apart from a failed
                            // add-to-cart. Null values are passed through.
                            override fun onError(code: String?, msg: String?) {
                                mView.onGetGoodsDetailFailure(code,msg)
                            }

                            override fun onSuccess(response: BaseResponse<GoodsDetailResq>) {
                                mView.onGetGoodsDetailSuccess(response.data)
                            }
                        }, Consumer {
                            // Thrown errors are only printed, so neither view callback fires for
                            // them.
                            it.printStackTrace()
                        })
        )
    }
}
