/*
 * Sends nick_name under the key "nickname", plus log_url, after the base request parameters.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

class UpdataInfoReq : BaseRequest() {
    var log_url = ""
    var nick_name = ""

    override fun putParams() {
        super.putParams()
        params["nickname"] = nick_name
        params["log_url"] = log_url
    }
}
