/*
 * Collects the values for creating an order and sends all five keys every time, with unset fields
 * going out as empty strings.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

class CreateOrderReq : BaseRequest() {

    var goods_info = ""
    var note = ""
    var card_id = ""
    var address_id = ""
    var couponId = ""
    override fun putParams() {
        super.putParams()
        // couponId keeps its camel-case name as the key.
        params["couponId"] = couponId
        params["address_id"] = address_id
        params["card_id"] = card_id
        params["note"] = note
        params["goods_info"] = goods_info

    }


}
