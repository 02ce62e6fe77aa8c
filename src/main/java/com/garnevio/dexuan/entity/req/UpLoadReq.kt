/*
 * Sends only type; the file field is not put into params here.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

class UpLoadReq : BaseRequest() {
    var type = ""
    //上传后的地址
    var file = ""

    override fun putParams() {
        super.putParams()
        params["type"] = type
    }
}
