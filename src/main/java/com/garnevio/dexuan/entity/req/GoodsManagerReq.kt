/*
 * Paged goods query that sends name, id and price filters on top of PageRequest's parameters,
 * sending empty ones too.
 */
package com.garnevio.dexuan.entity.req

class GoodsManagerReq : PageRequest() {

    var goods_name      = ""
    var goods_id        = ""
    var price           = ""

    override fun putParams() {
        super.putParams()
        params["goods_id"] = goods_id
        params["goods_name"] = goods_name
        params["price"] = price

    }
}
