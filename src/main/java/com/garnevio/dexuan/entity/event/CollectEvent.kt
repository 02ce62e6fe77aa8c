/*
 * It holds one mutable string field, scoll, which starts empty.
 */
package com.garnevio.dexuan.entity.event

class CollectEvent {
    var scoll=""
}
