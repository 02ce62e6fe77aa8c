/*
 * Shows one row per month with its rebate income, and a divider under every row except the last.
 */
package com.garnevio.dexuan.ui.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.RebateListResp

class RebateManagerAdapter(datas: ArrayList<RebateListResp.ListBean>) : BaseQuickAdapter<RebateListResp.ListBean
        , BaseViewHolder>(R.layout.rebate_manager_list_item, datas) {
    override fun convert(helper: BaseViewHolder?, item: RebateListResp.ListBean?) {
        helper!!.setText(R.id.tvMonth, item!!.month)
        helper.setText(R.id.tvRebate, item.sale_income)
        // setGone shows the line when true: with three items, positions 0 and 1 get a divider and
        // position 2 does not.
        helper.setGone(R.id.line, helper.adapterPosition != data.size - 1)
    }
}
