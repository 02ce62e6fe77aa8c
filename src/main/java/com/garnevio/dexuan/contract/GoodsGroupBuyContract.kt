/*
 * Presenter and view pair that loads all group-buy goods with a plain BaseRequest and hands one
 * non-null GroupBuyGoodsResp to the view.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.resp.GroupBuyGoodsResp

interface GoodsGroupBuyContract {

    interface Presenter : IClear {

        fun getAllGroupBuyGoods(req: BaseRequest)

    }

    interface View : BaseView {

        fun onGetAllGroupBuyGoodsSuccess(resq: GroupBuyGoodsResp)

    }

}
