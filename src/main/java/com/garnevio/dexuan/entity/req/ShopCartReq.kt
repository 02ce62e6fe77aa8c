/*
 * Sends a cart update for one goods_id, passing quantity and is_select as strings under their
 * field names.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

class ShopCartReq : BaseRequest() {
    var goods_id = ""

    var quantity = ""

    var is_select = ""

    override fun putParams() {
        super.putParams()
        params["goods_id"] = goods_id
        params["quantity"] = quantity
        params["is_select"] = is_select
    }
}
