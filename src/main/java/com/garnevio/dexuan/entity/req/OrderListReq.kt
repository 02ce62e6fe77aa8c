/*
 * Paged order list that sends buy_type always and filters on status only when one is set.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.util.StringUtil

class OrderListReq : PageRequest() {

    var status  = ""
    var buy_type  = ""

    override fun putParams() {
        super.putParams()
        // The status field is sent under the key order_status, and an empty status omits that
        // filter.
        if(!StringUtil.isEmpty(status)) params["order_status"] = status
        params["buy_type"] = buy_type

    }

}
