/*
 * It carries no data, so its type alone is what an instance conveys.
 */
package com.garnevio.dexuan.entity.event

class ReadMessageEvent{
}
