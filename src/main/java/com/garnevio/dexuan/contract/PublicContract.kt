/*
 * Its one request, getAreaData, is answered on the View with area data as a raw JSON string.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear

interface PublicContract {
    interface View : BaseView {
        fun onGetAreaDataSuccess(json: String)
    }

    interface Presenter : IClear {
        fun getAreaData(req: BaseRequest)
    }
}
