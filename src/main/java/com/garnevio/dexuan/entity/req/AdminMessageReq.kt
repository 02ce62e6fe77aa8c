/*
 * Paged request for messages, sending type and a read-state filter on top of PageRequest's
 * parameters.
 */
package com.garnevio.dexuan.entity.req

class AdminMessageReq : PageRequest() {

    var type                        = ""
    /**
     * Defaults to "0", so a caller that never sets it still sends is_read.
     */
    var is_read                          = "0"

    override fun putParams() {
        super.putParams()
        params["is_read"] = is_read
        params["type"] = type

    }

}
