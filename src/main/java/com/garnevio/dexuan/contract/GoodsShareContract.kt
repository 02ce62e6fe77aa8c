/*
 * Presenter-only contract: shareGoods takes a GoodsDetailReq, and there are no view callbacks.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.GoodsDetailReq

interface GoodsShareContract {

    interface Presenter : IClear {

        fun shareGoods(req: GoodsDetailReq)

    }

}
