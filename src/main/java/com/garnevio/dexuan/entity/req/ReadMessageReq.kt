/*
 * Marks messages read, sending type and msg_id alongside the page and pagesize that PageRequest
 * adds.
 */
package com.garnevio.dexuan.entity.req

/**
 * 消息已读接口
 */
class ReadMessageReq : PageRequest() {
    var type = ""
    var msg_id = ""

    override fun putParams() {
        super.putParams()
        params["type"] = type
        params["msg_id"] = msg_id
    }
}
