/*
 * The Presenter fetches search keywords and deletes search history, both from a plain BaseRequest;
 * the View has one success callback for each.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.resp.SearchGoodsKeywordResq

interface SearchGoodsKeywordContract {
    interface View : BaseView {
        /**
         * The response is nullable, so implementations must handle a null result.
         */
        fun onGetSearchGoodsKeywordsDataSuccess(resq: SearchGoodsKeywordResq?)
        fun onDelSearchHistorySuccess()
    }

    interface Presenter : IClear {
        fun getSearchGoodsKeywordsData(req: BaseRequest)
        fun delSearchHistory(req: BaseRequest)
    }
}
