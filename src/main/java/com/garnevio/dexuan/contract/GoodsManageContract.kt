/*
 * Presenter and view pair for managing goods. Listing and price changes share the GoodsManagerReq
 * type, and each has its own success callback; the price callback carries no data.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.GoodsManagerReq
import com.garnevio.dexuan.entity.resp.GoodsManagerResp

interface GoodsManageContract {

    interface Presenter : IClear {

        fun getGoodsManagerList(req: GoodsManagerReq)

        fun changeGoodsPrice(req: GoodsManagerReq)

    }

    interface View : BaseView {

        fun onGetGoodsManagerListSuccess(resp: GoodsManagerResp)

        fun changeGoodsPriceSuccess()

    }

}
