/*
 * Sends a goods id and a type under goods_id and type.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

class GoodsDetailReq : BaseRequest() {

    var goodsId   = ""
    var type      = ""
    /**
     * This flag lives on the object only; putParams never adds it to params.
     */
    var isGift      = false

    override fun putParams() {
        super.putParams()

        params["goods_id"] = goodsId
        params["type"] = type
    }

}
