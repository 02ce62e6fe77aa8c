/*
 * The Presenter's only request is verifyCustomer; the View's only callback, onSettingPswSuccess,
 * carries no data.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.SettingVerifyReq

interface SetCardContract {
    interface View : BaseView {
        fun onSettingPswSuccess()
    }

    interface Presenter : IClear {
        fun verifyCustomer(req: SettingVerifyReq)
    }
}
