/*
 * Adds paging to a request: subclasses call this putParams via super, so page and pagesize are set
 * before their own keys.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.common.Constant

open class PageRequest : BaseRequest() {

    /**
     * 页数
     */
    var pageNo = 1
    /**
     * 每页限数
     */
    var limit = 0
    /**
     * 参数添加
     */
    override fun putParams() {
        super.putParams()
        params["page"] = pageNo
        //未设置每页限数时默认为12
        if (limit == 0){
            params["pagesize"] = Constant.PAGE_SIZE
        }else{
            // Any nonzero limit, negative ones included, is sent unchanged.
            params["pagesize"] = limit
        }
    }
}
