/*
 * Sends the id of the entry to delete as the only key beyond the base parameters.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

class DeleteIDCardReq : BaseRequest() {

    var id = ""


    override fun putParams() {
        super.putParams()

        params["id"] = id
    }

}
