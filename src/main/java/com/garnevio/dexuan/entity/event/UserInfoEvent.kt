/*
 * It has a single mutable status string, initialised to "1" rather than empty.
 */
package com.garnevio.dexuan.entity.event

class UserInfoEvent {
    var status = "1"
}
