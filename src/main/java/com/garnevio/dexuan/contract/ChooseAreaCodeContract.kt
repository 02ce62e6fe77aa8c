/*
 * Presenter and view pair for choosing an area code: getAreaCodeList takes a plain BaseRequest,
 * and the view receives a non-null list of AreaCodeResq.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.resp.AreaCodeResq

interface ChooseAreaCodeContract {

    interface View : BaseView {

        fun onGetAreaCodeListSuccess(resq: List<AreaCodeResq>)

    }

    interface Presenter : IClear {
        fun getAreaCodeList(req: BaseRequest)
    }
}
