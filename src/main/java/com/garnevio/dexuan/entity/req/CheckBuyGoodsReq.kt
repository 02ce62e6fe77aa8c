/*
 * Sends four purchase-check values as strings, always including every key even when its value is
 * empty.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

class CheckBuyGoodsReq : BaseRequest() {

    var goodsId         = ""
    var buy_type        = ""
    var storehouse_id   = ""
    var cat_count       = ""


    override fun putParams() {
        super.putParams()
        params["buy_type"] = buy_type
        params["cat_count"] = cat_count
        // This key keeps the camel-case name goodsId, while other requests here send goods_id.
        params["goodsId"] = goodsId
        params["storehouse_id"] = storehouse_id

    }

}
