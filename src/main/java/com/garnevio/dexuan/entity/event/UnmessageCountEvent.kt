/*
 * It wraps a nullable, mutable UnMessaeReadCountResq passed in at construction.
 */
package com.garnevio.dexuan.entity.event

import com.garnevio.dexuan.entity.resp.UnMessaeReadCountResq

class UnmessageCountEvent(var data: UnMessaeReadCountResq?)
