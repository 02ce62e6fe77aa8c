/*
 * A single-choice list whose highlight follows the stored pos. setItemSelect moves the highlight
 * and rebinds every row, so only the chosen row stays marked.
 */
package com.garnevio.dexuan.ui.adpter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.dexuan.R
import com.garnevio.dexuan.ui.activity.SearchOrderBean

class SingleSelectAdapter(datas: MutableList<SearchOrderBean>) :
        BaseQuickAdapter<SearchOrderBean, BaseViewHolder>(R.layout.single_select_list_item, datas) {
    /**
     * This defaults to 0, so the first row shows as selected before any choice is made.
     */
    var pos = 0
    override fun convert(helper: BaseViewHolder?, item: SearchOrderBean?) {
        helper!!.getView<TextView>(R.id.tvItem).also {
            it.text = item!!.name
            it.isSelected = pos == helper.adapterPosition
        }
    }

    fun setItemSelect(position: Int) {
        pos = position
        notifyDataSetChanged()
    }
}
