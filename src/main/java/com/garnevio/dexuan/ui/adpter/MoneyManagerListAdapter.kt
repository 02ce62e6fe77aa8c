/*
 * Binds money-record rows with a type, order number, time, status and signed amount.
 */
package com.garnevio.dexuan.ui.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.MoneyManagerListResp

class MoneyManagerListAdapter(datas: ArrayList<MoneyManagerListResp.ListBean>) :
    BaseQuickAdapter<MoneyManagerListResp.ListBean, BaseViewHolder>(
        R.layout.money_manager_list_item,
        datas
    ) {

    override fun convert(helper: BaseViewHolder?, item: MoneyManagerListResp.ListBean) {
        // A null holder leaves the row unbound.
        helper?.run {
            setText(R.id.tvTitle, item.money_type)
            setText(R.id.tvOrderNo, "单号：${item.order_no}")
            setText(R.id.tvTime, "时间：${item.create_time}")
            setText(R.id.tvType, item.status_name)
            // Type "1" adds a plus and "2" a minus, e.g. type "2" with money "10.00" shows
            // "-10.00"; any other type shows the amount as it is.
            setText(R.id.tvMoney, when (item.type) {
                "1" -> "+${item.money}"
                "2" -> "-${item.money}"
                else -> item.money
            })
        }
    }
}
