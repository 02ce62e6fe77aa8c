/*
 * Receives a popup's click, with an optional payload, and its dismissal.
 */
package com.garnevio.dexuan.interf

interface OnPopClickListener {
    fun onPopClick(obj: Any?)
    fun onPopDismiss()
}
