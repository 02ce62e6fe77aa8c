/*
 * Lists country dialing codes grouped under letter headers in one RecyclerView. A
 * MultiTypeDelegate maps each entry's itemType to either the content layout or the header layout,
 * and convert fills whichever layout the holder was created with. FullSpanUtil receives the header
 * type both when the adapter attaches to the RecyclerView and when each row attaches to the
 * window.
 */
package com.garnevio.dexuan.ui.adpter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.garnevio.commlib.stickyItemdecoration.FullSpanUtil
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.AreaCodeResq

class ChooseAreaCodeAdapter(datas: List<AreaCodeResq>) : BaseQuickAdapter<AreaCodeResq, BaseViewHolder>(datas) {
    init {
        this.setMultiTypeDelegate(object : MultiTypeDelegate<AreaCodeResq>() {
            // The entry must be non-null, and its itemType must be CONTENT_TYPE or HEAD_TYPE, the
            // only types registered below.
            override fun getItemType(t: AreaCodeResq?) = t!!.itemType
        })
        multiTypeDelegate.registerItemType(AreaCodeResq.CONTENT_TYPE, R.layout.choose_area_code_list_item)
        multiTypeDelegate.registerItemType(AreaCodeResq.HEAD_TYPE, R.layout.layout_area_code_head)
    }

    override fun convert(helper: BaseViewHolder, item: AreaCodeResq?) {

        when (helper.itemViewType) {
            AreaCodeResq.CONTENT_TYPE -> {
                helper.setText(R.id.tvContent, item!!.nation_cn)
                // Prefixes the code with a plus sign, so "44" shows as "+44".
                helper.setText(R.id.tvCode, "+" + item.area_code)
            }
            AreaCodeResq.HEAD_TYPE -> {
                helper.setText(R.id.tvHead, item!!.letter)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        FullSpanUtil.onViewAttachedToWindow(holder, this, AreaCodeResq.HEAD_TYPE)
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, AreaCodeResq.HEAD_TYPE)
    }


}
