/*
 * Paged search request; putParams adds only keywords and brand_id to the paging keys, and the
 * other filter fields are not sent here.
 */
package com.garnevio.dexuan.entity.req

class SearchReq : PageRequest() {
    var categoryId = ""
    var keywords = ""
    var sort = "0"
    var classly = ""
    var effect = ""
    var component = ""
    var brand = ""
    var group_id = ""
    var nameLike = ""
    var brand_id = ""

    override fun putParams() {
        super.putParams()
        params["keywords"] = keywords
        params["brand_id"] = brand_id

    }
}
