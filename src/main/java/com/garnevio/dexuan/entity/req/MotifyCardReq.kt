/*
 * Collects purchaser details for an order and renames keys on the way out: purchaser_name goes out
 * as name, orderId as order_id and cardId as card_id.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

class MotifyCardReq : BaseRequest() {

    var orderId             = ""
    var purchaser_name      = ""
    var idcard              = ""
    var cardId              = ""
    var addr_id              = ""


    override fun putParams() {
        super.putParams()
        params["order_id"]      = orderId
        params["name"]          = purchaser_name
        params["idcard"]        = idcard
        params["card_id"]       = cardId
        // addr_id keeps the same name as its key, and all five keys are always sent.
        params["addr_id"]       = addr_id

    }

}
