/*
 * Extends the parent request with search_time and customer_id, written into params after the
 * parent's entries.
 */
package com.garnevio.dexuan.entity.req

class UserManageReq : PageRequest() {
    var search_time = ""
    var customer_id = ""
    var status=""

    override fun putParams() {
        super.putParams()
        params["search_time"] = search_time
        params["customer_id"] = customer_id
    }
}
