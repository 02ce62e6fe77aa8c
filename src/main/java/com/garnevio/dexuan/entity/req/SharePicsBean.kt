/*
 * Pairs a picture path with its selection state; equality compares both fields.
 */
package com.garnevio.dexuan.entity.req

data class SharePicsBean(
    var path: String,
    var isChecked: Boolean
)
