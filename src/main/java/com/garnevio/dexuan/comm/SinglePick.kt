/*
 * Shows a styled single-choice wheel picker over an Activity for a list of any type, and hands the
 * chosen item to the caller's listener.
 */
package com.garnevio.dexuan.comm

import android.app.Activity
import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import cn.qqtheme.framework.picker.SinglePicker

import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.dexuan.R

object SinglePick {

    fun <T> show(context: Activity, datas: List<T>?, listener: SinglePicker.OnItemPickListener<T>) {
        // A null or empty list returns at once, so no picker appears and the listener is never
        // registered.
        if (datas==null||datas.isEmpty()) {
            return
        }
        val picker = SinglePicker<T>(context,datas)
        picker.setDividerColor(ContextCompat.getColor(context, R.color.divider_color))
        picker.setCancelTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText))
        // Height is given as 300 dp and converted to pixels by ScreenUtil for this screen.
        picker.setHeight(ScreenUtil.dip2px(context, 300f))
        // The first colour is for the selected row and the second for the other rows.
        picker.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary),ContextCompat.getColor(context, R.color.text_black))
        picker.setCancelTextSize(18)
        picker.setSubmitTextSize(18)
        picker.setTextSize(16)
        picker.setTopBackgroundColor(Color.parseColor("#f5f5f5"))
        picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        picker.setTopLineColor(ContextCompat.getColor(context, R.color.divider_color))
        picker.setLineSpaceMultiplier(3f)
        picker.show()
        picker.setOnItemPickListener(listener)
    }
}
