/*
 * Presenter and view pair for the user's own page: it loads that page's data with a BaseRequest
 * and saves changes through an UpdataInfoReq, each with a success callback.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.UpdataInfoReq
import com.garnevio.dexuan.entity.resp.HomeMeData

interface HomeMeContract {
    interface View : BaseView {
        fun onGetHomeMeDataSuccess(data: HomeMeData)
        fun setHomeMeDataSuccess()
    }


    interface Presenter : IClear {
        fun getHomeMeData(req: BaseRequest)
        fun setHomeMeData(req: UpdataInfoReq)
    }
}
