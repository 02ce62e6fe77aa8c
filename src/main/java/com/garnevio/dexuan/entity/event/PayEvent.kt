package com.garnevio.dexuan.entity.event

//支付成功
class PayEvent {
}
