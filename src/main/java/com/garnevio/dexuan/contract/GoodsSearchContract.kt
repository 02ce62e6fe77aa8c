/*
 * Presenter and view pair for searching goods: getGoodsSearch takes a plain BaseRequest, and
 * results arrive as one SearchGoodsResp.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.resp.SearchGoodsResp

interface GoodsSearchContract {

    interface Presenter : IClear {

        fun getGoodsSearch(req: BaseRequest)

    }

    interface View : BaseView {

        fun onGetGoodsSearchSuccess(resq: SearchGoodsResp)

    }

}
