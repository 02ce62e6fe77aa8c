/*
 * Sends a logistics number, a logistics code and an order id, the last one under the key order_id.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

class ExpressReq : BaseRequest() {

    var logistics_no    = ""
    var logistics_code  = ""
    /**
     * The field starts out holding the literal text "orderId", and that text is sent unless the
     * caller replaces it.
     */
    var orderId         = "orderId"


    override fun putParams() {
        super.putParams()
        params["logistics_no"]      = logistics_no
        params["logistics_code"]    = logistics_code
        params["order_id"]          = orderId

    }

}
