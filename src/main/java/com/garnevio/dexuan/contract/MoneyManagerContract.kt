/*
 * Presenter and view pair for the money management screen: it loads a list filtered by a
 * MoneyManagerReq, and it loads the choice types with a plain BaseRequest.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.MoneyManagerReq
import com.garnevio.dexuan.entity.resp.MoneyChooseTypeResp
import com.garnevio.dexuan.entity.resp.MoneyManagerListResp

interface MoneyManagerContract {

    interface View : BaseView {

        fun onGetMoneyManagerListSuccess(resq: MoneyManagerListResp)

        /**
         * The choice-type result may be null, while the list result may not.
         */
        fun onGetMoneyChooseTypeSuccess(resq: MoneyChooseTypeResp?)

    }

    interface Presenter : IClear {

        fun getMoneyManagerList(req: MoneyManagerReq)

        fun getMoneyChooseType(req: BaseRequest)

    }

}
