/*
 * Sends one order id under the key order_id after the base parameters.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

class OrderReq : BaseRequest() {

    var orderId         = ""

    override fun putParams() {
        super.putParams()
        params["order_id"] = orderId

    }

}
