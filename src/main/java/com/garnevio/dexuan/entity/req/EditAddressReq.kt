/*
 * Builds the parameters for an address form: the location parts, the consignee, the phone, the zip
 * and the default flag are always sent.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.util.StringUtil

class EditAddressReq : BaseRequest() {

    var province    = ""
    var city        = ""
    var area        = ""
    var addr        = ""
    var mobile      = ""
    var consignee   = ""
    var zip         = ""
    var def_addr    = ""
    var id          = ""


    override fun putParams() {
        super.putParams()

        // With an empty id the id key is left out entirely rather than sent blank, so the same
        // request can go without one.
        if(!StringUtil.isEmpty(id)) params["id"] = id
        params["province"] = province
        params["city"] = city
        params["area"] = area

        params["consignee"] = consignee
        params["addr"] = addr
        params["mobile"] = mobile
        // def_addr is sent as whatever string the caller set, with no check or conversion.
        params["def_addr"] = def_addr
        params["zip"] = zip

    }

}
