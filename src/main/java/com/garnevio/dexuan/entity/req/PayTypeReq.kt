/*
 * Asks which payment methods apply: the three fields are sent verbatim under their own names after
 * the base parameters.
 */
package com.garnevio.dexuan.entity.req

import com.garnevio.commlib.base.BaseRequest

/**
 * 获取支付方式请求参数
 */
class PayTypeReq : BaseRequest() {
    //支付方式类型
    var pay_type = ""
    //订单类型
    var order_type = ""
    //订单号
    var order_id = ""

    override fun putParams() {
        super.putParams()
        params["pay_type"] = pay_type
        params["order_type"] = order_type
        params["order_id"] = order_id
    }

    /**
     * Values meant for pay_type, choosing between order payment and recharge.
     */
    companion object {
        //订单支付
        const val GOODS_PAY_PAY_TYPE = "order"
        //充值支付
        const val RECHARGE_PAY_PAY_TYPE = "recharge"
    }
}
