/*
 * Sends a switch flag along with a field key and a field value, all three as plain strings with no
 * checks.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

class NoticeReq : BaseRequest() {

    var switch_flag = ""
    var field_k = ""
    var field_v = ""

    override fun putParams() {
        super.putParams()
        params["switch_flag"] = switch_flag
        params["field_k"] = field_k
        params["field_v"] = field_v

    }

}
