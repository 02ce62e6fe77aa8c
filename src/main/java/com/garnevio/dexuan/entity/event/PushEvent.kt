package com.garnevio.dexuan.entity.event

//推送点击，message 为推送的 JSON 字符串
class PushEvent(val message: String)
