/*
 * Collects the input for a phone-number login. Only phone, code, unionid and openid are written
 * into params by putParams; coerce, status, module, area_code and porn_code are not.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

/**
 * 手机号登录请求参数
 */
class PhoneLoginReq : BaseRequest() {
    //手机号
    var phone = ""

    //验证码
    var code = ""

    //微信unionid
    var unionid = ""

    //强制注册(绑定)
    var coerce = ""

    //微信openid
    var openid = ""


    var status = ""

    var module = ""

    var area_code =""
    var porn_code =""

    override fun putParams() {
        super.putParams()
        params["phone"] = phone
        params["code"] = code
        params["unionid"] = unionid
        params["openid"] = openid
    }
}
