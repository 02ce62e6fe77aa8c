/*
 * Carries an order payment: putParams copies the order id, pay code, payword, pay type and openid
 * into params under snake_case keys, after the base keys.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

/**
 * 支付请求参数
 */
class PayReq : BaseRequest() {
    var id = ""
    //支付方式
    var payCode: String? = ""
    //支付密码
    var payword = ""
    var payType = ""
    var openid = ""

    override fun putParams() {
        super.putParams()
        params["order_id"] = id
        params["pay_code"] = payCode
        params["payword"] = payword
        params["pay_type"] = payType
        params["openid"] = openid
    }

    /**
     * The PAY_TYPE constants are Ints while payType is a String, so a caller has to convert one,
     * e.g. PAY_TYPE_BALANCE becomes "3".
     */
    companion object {
        val PAY_TYPE_WECHAT = 1119//微信
        val PAY_TYPE_ALIPAY = 1118//支付宝

        val PAY_TYPE_BALANCE = 3//余额支付
        val PAY_TYPE_PICCHARGE = 4
        val PAY_TYPE_SHARE = 5
        val PAY_TYPE_RECHARGE = 6


        val PAY_CODE_WECHAT = "weixin"//微信
        val PAY_CODE_ALIPAY = "alipay"//支付宝
        val PAY_CODE_RECHARGE = "recharge"
        val PAY_CODE_REPAY = "repay"
    }
}
