/*
 * Request for one address, putting its id and order_type into params and adding an isDefault flag
 * only when that field is non-empty.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.util.StringUtil

class AddAddressReq : BaseRequest() {

    var id:String = ""
    var order_type:String = ""
    var isDefault:String = ""


    override fun putParams() {
        super.putParams()
        params["id"] = id
        params["order_type"] = order_type
        // Only emptiness is checked, so any non-empty text, even "0", sends boolean true; empty
        // text leaves the key out entirely.
        if(!StringUtil.isEmpty(isDefault)) params["isDefault"] = true
    }

}
