/*
 * Binds selectable tags, taking each highlight from the item's own isSelected flag.
 */
package com.garnevio.dexuan.ui.adpter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.MoneyChooseTypeResp

class SearchTagAdapter(datas: List<MoneyChooseTypeResp.ChooseTypeBean>)
    : BaseQuickAdapter<MoneyChooseTypeResp.ChooseTypeBean, BaseViewHolder>(R.layout.search_tag_list_item, datas) {
    /**
     * Records the last position given to setPosSelect, while the drawn highlight comes from
     * item.isSelected.
     */
    var selPos: Int = 0
    override fun convert(helper: BaseViewHolder?, item: MoneyChooseTypeResp.ChooseTypeBean?) {
        helper!!.getView<TextView>(R.id.tvTag).also {
            it.text = item!!.title
            it.isSelected = item.isSelected
        }
    }

    fun setPosSelect(position: Int) {
        selPos = position
        // Only this row is rebound, so its new look depends on its item's isSelected being set
        // first.
        notifyItemChanged(position)
    }
}
