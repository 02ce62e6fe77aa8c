/*
 * Paged query with month, type and status filters, each sent even when empty.
 */
package com.garnevio.dexuan.entity.req

class MoneyManagerReq : PageRequest() {

    var status  = ""
    var type    = ""
    var month    = ""

    override fun putParams() {
        super.putParams()
        params["month"] = month
        params["type"] = type
        params["status"] = status

    }

}
