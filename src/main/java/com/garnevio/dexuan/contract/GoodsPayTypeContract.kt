/*
 * Presenter and view pair that only fetches payment types; the list the view receives may be null,
 * as with onGetPayTypeList in GoodsPayContract.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.PayTypeReq
import com.garnevio.dexuan.entity.resp.PayTypeResq

interface GoodsPayTypeContract {

    interface View : BaseView {
        fun onGetPayTypeList(resq: List<PayTypeResq>?)
    }

    interface Presenter : IClear {
        fun getPayTypeList(req: PayTypeReq)
    }
}
