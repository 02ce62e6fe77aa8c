/*
 * Draws one entry of the brand section's left-hand list, styled as selected or unselected from the
 * item's isSelected flag. The adapter only reads that flag, so whoever changes the selection must
 * update the flags and refresh the rows for the highlight to move.
 */
package com.garnevio.dexuan.ui.adpter

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.HomeBrandTitleResq

/**
 * 描述：品牌专场左边的列表适配器
 *
 */
class HomeBrandTitleAdapter(datas: ArrayList<HomeBrandTitleResq>) : BaseQuickAdapter<HomeBrandTitleResq, BaseViewHolder>(R.layout.home_classify_list_item, datas) {

    override fun convert(helper: BaseViewHolder?, item: HomeBrandTitleResq?) {
        val tvTitle = helper!!.getView<TextView>(R.id.tvTitle)
        val viewSelect = helper.getView<View>(R.id.viewSelect)
        // The cast needs the item's root view to be a LinearLayout.
        val llRoot = helper.itemView as LinearLayout
        tvTitle.text = item!!.name
        // Both branches set text colour, marker visibility and background, so a recycled row never
        // keeps the styling of the row it showed before.
        if (item.isSelected) {
            tvTitle.setTextColor(Color.parseColor("#CE101E"))
            viewSelect.setViewVisible(true)
            llRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme_bg_color))
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorSecondaryText))
            viewSelect.setViewVisible(false)
            llRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
        }
    }
}
