/*
 * Sends a single address_str value after the base request parameters.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

class SplitAddressReq:BaseRequest() {

    var address_str = ""

    override fun putParams() {
        super.putParams()
        params["address_str"] = address_str
    }

}
