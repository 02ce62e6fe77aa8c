/*
 * Builds the parameters for adding goods to the cart, mapping goodsId to goods_id and goods_num to
 * quantity after the base class's own step.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.encrypt.base.TextUtils

class AddCartReq : BaseRequest() {

    var goodsId         = ""
    var goods_spec      = ""
    var goods_num       = ""
    var selected        = ""


    override fun putParams() {
        super.putParams()
        params["goods_id"] = goodsId
        params["quantity"] = goods_num
        params["selected"] = selected
        // goods_spec is optional: an empty spec leaves the key out, while the other three keys are
        // always sent, even when empty.
        if(!TextUtils.isEmpty(goods_spec)) params["goods_spec"] = goods_spec

    }

}
