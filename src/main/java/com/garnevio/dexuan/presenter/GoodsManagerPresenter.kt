package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.GoodsManageContract
import com.garnevio.dexuan.entity.req.GoodsManagerReq
import com.garnevio.dexuan.entity.resp.GoodsManagerResp
import io.reactivex.functions.Consumer

/**
 * Both requests hand their subscription to add(). A failed price change only prints its stack
 * trace; a failed list page reaches the view's onError.
 */
class GoodsManagerPresenter(context: Context, view: GoodsManageContract.View) : PresenterWrapper<GoodsManageContract.View>(context, view), GoodsManageContract.Presenter {
    override fun getGoodsManagerList(req: GoodsManagerReq) {
        add(getMService().getGoodsManagerList(req.params()).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<GoodsManagerResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<GoodsManagerResp>) {
                        mView.onGetGoodsManagerListSuccess(response.data)
                    }
                }, Consumer {
                    it.printStackTrace()
                    // A failed page reaches the view like a server error.
                    mView.onError("-1", "数据获取失败")
                }))
    }

    /**
     * The response body is typed Any and never read. The view learns only that the price change
     * succeeded.
     */
    override fun changeGoodsPrice(req: GoodsManagerReq) {
        add(getMService().changeGoodsPrice(req.params()).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        mView.changeGoodsPriceSuccess()
                    }
                }, Consumer { it.printStackTrace() }))
    }
}
