/*
 * The Presenter loads rebates from a PageRequest; the View receives the RebateListResp through
 * onGeRebateListSuccess.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.PageRequest
import com.garnevio.dexuan.entity.resp.RebateListResp

interface RebateManagerContract {
    interface Presenter : IClear {
        fun getRebateList(req: PageRequest)
    }

    interface View : BaseView {
       fun onGeRebateListSuccess(resq: RebateListResp)
    }

}
