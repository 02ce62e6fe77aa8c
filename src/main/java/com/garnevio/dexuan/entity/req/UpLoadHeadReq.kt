/*
 * Builds upload metadata: type goes out under the key filename and id under id, each only when
 * nonempty; path is not added by putParams.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.util.StringUtil

class UpLoadHeadReq : BaseRequest() {
    //文件名称
    var type = ""
    //上传后的地址
    var path = ""
    //id，为空时不传
    var id = ""

    override fun putParams() {
        super.putParams()
        if (!StringUtil.isEmpty(type)) {
            params["filename"] = type
        }
        if (!StringUtil.isEmpty(id)) {
            params["id"] = id
        }
    }
}
