/*
 * Carries a single goods_info string into params after the base class's parameters.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

class ConfirmOrderReq : BaseRequest() {

    var goods_info = ""

    override fun putParams() {
        super.putParams()
        params["goods_info"] = goods_info
    }
}
