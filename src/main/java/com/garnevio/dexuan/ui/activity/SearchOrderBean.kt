/*
 * Holds a name and a current status for a search order.
 */
package com.garnevio.dexuan.ui.activity

data class SearchOrderBean(
    /**
     * 名称
     */
    var name: String,
    /**
     * 当前状态
     */
    var status: String
)
