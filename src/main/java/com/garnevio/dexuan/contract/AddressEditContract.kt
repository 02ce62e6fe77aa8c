/*
 * Declares the presenter and view pair for editing one address. The presenter takes requests to
 * load, edit, delete or split an address, and it reports results through the view callbacks.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.AddAddressReq
import com.garnevio.dexuan.entity.req.EditAddressReq
import com.garnevio.dexuan.entity.req.SplitAddressReq
import com.garnevio.dexuan.entity.resp.AddressDetailResq
import com.garnevio.dexuan.entity.resp.AddressListResq

interface AddressEditContract {
    /**
     * splitAddressSuccess receives a single AddressListResq, and editAddress has no success
     * callback of its own here.
     */
    interface View: BaseView {
        fun addressDetailSuccess(data: AddressDetailResq)
        fun delAddressSuccess()
        fun splitAddressSuccess(data: AddressListResq)
    }

    interface Presenter: IClear {
        fun deleAddress(request: AddAddressReq)
        fun addressDetail(request: AddAddressReq)
        fun editAddress(req: EditAddressReq)
        fun splitAddress(request: SplitAddressReq)
    }
}
