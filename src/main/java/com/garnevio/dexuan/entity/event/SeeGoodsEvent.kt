/*
 * isLogout returns the logout string itself, not a Boolean, and that string starts empty.
 */
package com.garnevio.dexuan.entity.event

class SeeGoodsEvent {

    var logout = ""
    fun isLogout() = logout
}
