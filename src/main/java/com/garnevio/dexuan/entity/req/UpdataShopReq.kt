/*
 * Adds describe and name to the base request parameters under keys of the same names.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

class UpdataShopReq : BaseRequest() {
    var name = ""
    var describe = ""

    override fun putParams() {
        super.putParams()
        params["describe"] = describe
        params["name"] = name
    }
}
