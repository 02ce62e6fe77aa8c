/*
 * Binds filter options to a list where at most one row is highlighted, tracked by a stored
 * position rather than by the items. setSelect stores the position and redraws every row, so the
 * old highlight clears.
 */
package com.garnevio.dexuan.ui.adpter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.OrderFilterResq

class PopFilterAdapter(datas: List<OrderFilterResq.OrderFilterListBean>)
    : BaseQuickAdapter<OrderFilterResq.OrderFilterListBean, BaseViewHolder>(R.layout.pop_filter_list_item, datas) {
    /**
     * -1 matches no adapter position, so no row is highlighted until setSelect runs.
     */
    private var posSel: Int = -1
    override fun convert(helper: BaseViewHolder?, item: OrderFilterResq.OrderFilterListBean?) {
        helper!!.getView<TextView>(R.id.tvTag).also {
            it.text = item!!.title
            it.isSelected = helper.adapterPosition == posSel
        }
        // The row view and its text are both flagged, so selectors on either one react.
        helper.itemView.isSelected = helper.adapterPosition == posSel
    }

    fun setSelect(pos: Int) {
        posSel = pos
        notifyDataSetChanged()
    }
}
