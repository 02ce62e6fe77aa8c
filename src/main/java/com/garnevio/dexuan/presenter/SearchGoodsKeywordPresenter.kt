/*
 * Loads search keyword data and deletes search history through the API service, and tells the view
 * when each succeeds. Both calls build their request with req.params(), go through transformer and
 * are registered with add. Their error lambdas only print the stack trace.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.SearchGoodsKeywordContract
import com.garnevio.dexuan.entity.resp.SearchGoodsKeywordResq

class SearchGoodsKeywordPresenter(context: Context, view: SearchGoodsKeywordContract.View) : PresenterWrapper<SearchGoodsKeywordContract.View>(context,view),SearchGoodsKeywordContract.Presenter {
    override fun getSearchGoodsKeywordsData(req: BaseRequest) {
        add(mService.getSearchGoodsKeywordsData(req.params()).compose(transformer).subscribe(object : SuccessConsumer<BaseResponse<SearchGoodsKeywordResq>>(mView){
            override fun onSuccess(response: BaseResponse<SearchGoodsKeywordResq>) {
                mView.onGetSearchGoodsKeywordsDataSuccess(response.data)
            }
        },{
            it.printStackTrace()
        }))
    }

    override fun delSearchHistory(req: BaseRequest) {
        // The response body is not read. The view only learns that the deletion succeeded and gets
        // no new keyword data.
        add(mService.delSearchHistory(req.params()).compose(transformer).subscribe(object :SuccessConsumer<BaseResponse<Any>>(mView){
            override fun onSuccess(response: BaseResponse<Any>) {
                mView.onDelSearchHistorySuccess()
            }
        },{
            it.printStackTrace()
        }))
    }
}
