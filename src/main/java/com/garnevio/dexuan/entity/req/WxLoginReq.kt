/*
 * Adds unionid to the base request parameters for a login call.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

class WxLoginReq : BaseRequest() {
    var unionid = ""
    override fun putParams() {
        super.putParams()
        params["unionid"] = unionid
    }
}
