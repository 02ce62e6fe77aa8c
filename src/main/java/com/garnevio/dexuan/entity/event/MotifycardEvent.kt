package com.garnevio.dexuan.entity.event

//更改身份证
class MotifycardEvent {
}
