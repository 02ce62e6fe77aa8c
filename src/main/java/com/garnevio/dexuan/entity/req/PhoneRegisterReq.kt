/*
 * Collects a phone registration, optionally with WeChat profile data; putParams writes every field
 * into params after the base keys, using each field's own name as its key.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

/**
 * 手机号注册请求参数
 */
class PhoneRegisterReq : BaseRequest() {
    // 手机号
    var phone = ""
    // 微信openid
    var openid = ""
    // 微信unionid
    var unionid = ""
    // 验证码
    var code = ""
    // 是否强制注册
    var coerce = ""
    var pornCode = ""
    // 推送id
    var clientId = ""
    // 微信用户昵称
    var nick_name = ""
    // 微信用户头像路径
    var log_url = ""
    //地区号码
    var area_code = ""

    //区号
    var porn_code = ""

    // 注册来源，默认"0"
    var from_share_type = "0"

    override fun putParams() {
        super.putParams()
        params["phone"] = phone
        params["openid"] = openid
        params["unionid"] = unionid
        params["code"] = code
        params["coerce"] = coerce
        params["pornCode"] = pornCode
        params["clientId"] = clientId
        params["nick_name"] = nick_name
        params["log_url"] = log_url
        params["area_code"] = area_code
        params["from_share_type"] = from_share_type

        // pornCode and porn_code are separate fields sent under separate keys, so setting one
        // leaves the other empty.
        params["porn_code"] = porn_code

    }
}
