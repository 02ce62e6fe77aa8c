/*
 * Serves the brand screen with three separate requests: the title list, a page of brand goods and
 * the brand ad list. Each one hands its subscription to add() and forwards response.data to its
 * own view callback. None of them reads another's result, so the view may call them in any order.
 * Only a failed goods page reaches the view's onError; failed title or ad requests just print
 * their stack traces.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.HomeBrandContract
import com.garnevio.dexuan.entity.req.SearchReq
import com.garnevio.dexuan.entity.resp.BrandGoodsListResp
import com.garnevio.dexuan.entity.resp.GoodsBean
import com.garnevio.dexuan.entity.resp.HomeBrandTitleResq
import io.reactivex.functions.Consumer

class HomeBrandPresenter(context: Context, view: HomeBrandContract.View) : PresenterWrapper<HomeBrandContract.View>(context, view), HomeBrandContract.Presenter {
    override fun getBrandTitleList(req: BaseRequest) {
        add(getMService().getBrandTitleList(req.params()).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<List<HomeBrandTitleResq>>>(mView) {
                    override fun onSuccess(response: BaseResponse<List<HomeBrandTitleResq>>) {
                        mView.onGetBrandTitleListSuccess(response.data)
                    }
                }, Consumer { it.printStackTrace() }))
    }

    /**
     * Takes a SearchReq rather than a plain BaseRequest, and its params() form the body of the
     * brand goods request.
     */
    override fun getBrandGoodsList(req: SearchReq) {
        add(getMService().getBrandGoodsList(req.params()).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<BrandGoodsListResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<BrandGoodsListResp>) {
                        mView.onGetBrandGoodsListSuccess(response.data)
                    }
                }, Consumer {
                    it.printStackTrace()
                    // A failed page reaches the view like a server error.
                    mView.onError("-1", "数据获取失败")
                }))
    }

    /**
     * Ad entries arrive as GoodsBean items, the same entity type used for goods, and the list is
     * passed on unchecked.
     */
    override fun getBrandAdList(req: BaseRequest) {
        add(getMService().getBrandAdList(req.params()).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<List<GoodsBean>>>(mView) {
                    override fun onSuccess(response: BaseResponse<List<GoodsBean>>) {
                        mView.onGetBrandAdListSuccess(response.data)
                    }
                }, Consumer { it.printStackTrace() }))
    }
}
