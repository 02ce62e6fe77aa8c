package com.garnevio.dexuan.entity.event

//支付结束：是否成功，是否微信支付
class PayDoneEvent(val isSuccess: Boolean, val isWxpay: Boolean)
