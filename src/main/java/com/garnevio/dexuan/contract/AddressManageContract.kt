/*
 * Presenter and view pair for the address list screen: it lists addresses by keyword, deletes them
 * and sets a default.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.AddAddressReq
import com.garnevio.dexuan.entity.req.KeywordReq
import com.garnevio.dexuan.entity.resp.AddressListResq

interface AddressManageContract {
    interface View: BaseView {
        fun addressListSuccess(data: List<AddressListResq>?)
        fun delAddressSuccess()
    }

    /**
     * deleAddress and defultAddress both take an AddAddressReq, but only deletion has a matching
     * view callback.
     */
    interface Presenter: IClear {
        fun deleAddress(request: AddAddressReq)
        fun addressList(request: KeywordReq)
        fun defultAddress(request: AddAddressReq)
    }
}
