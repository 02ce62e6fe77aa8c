/*
 * It holds two mutable strings, status and weixin, both empty until set.
 */
package com.garnevio.dexuan.entity.event

//登录成功
class LoginEvent {
    var status = ""
    var weixin = ""
}
