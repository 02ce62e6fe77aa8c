package com.garnevio.dexuan.entity.event

//支付宝H5支付结束
class H5PayEvent
