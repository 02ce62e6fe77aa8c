/*
 * Sends a search keyword together with order_type, and both keys always go out.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

class KeywordReq : BaseRequest() {

    var keyword = ""
    var order_type = ""

    override fun putParams() {
        super.putParams()
        params["keyword"] = keyword
        params["order_type"] = order_type

    }

}
