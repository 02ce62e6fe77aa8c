/*
 * Sends name and idcard after the base parameters; the class is open so other requests can extend
 * it via super.putParams.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

open class SettingVerifyReq : BaseRequest() {

    var name = ""

    var idcard = ""

    override fun putParams() {
        super.putParams()
        params["name"] = name
        params["idcard"] = idcard
    }
}
