/*
 * Requests a verification code: putParams sends phone and type, while area_code, default "86", is
 * not put into params.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

/**
 * 发送验证码请求参数
 */
class SendReq : BaseRequest() {
    //手机号
    var phone = ""

    /**
     * 1： 注册
     * 2： 忘记密码
     * 3: 添加和删除银行卡
     */
    var type = ""

    var area_code = "86"

    override fun putParams() {
        super.putParams()
        params["phone"] = phone
        params["type"] = type
    }

    companion object {
        /**
         * Registration and phone login share "1"; adding and deleting a bank card share "3".
         */
        @JvmField val REGISTE_TYPE = "1"
        @JvmField val FORGET_PSW_TYPE = "2"
        @JvmField val ADD_BANK_TYPE = "3"
        @JvmField val DEL_BANK_TYPE = "3"
        @JvmField val PHONE_LOGIN_TYPE = "1"

    }
}
