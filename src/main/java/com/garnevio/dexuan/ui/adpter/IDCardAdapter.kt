/*
 * Binds saved identity-card entries, marks the default one and reports delete, open and
 * set-default taps.
 */
package com.garnevio.dexuan.ui.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.IDCardListResq

class IDCardAdapter(
    data: List<IDCardListResq>,
    var isEdit: Boolean = true, var status:String=""
) :
    BaseQuickAdapter<IDCardListResq, BaseViewHolder>(R.layout.item_id_card, data) {
    var visible = isEdit

    override fun convert(helper: BaseViewHolder, item: IDCardListResq) {
        // Both views are hidden on every bind so a recycled row keeps no state from another entry;
        // only tvDefault can be shown again below.
        helper.setGone(R.id.tvDefault, false)
        helper.setGone(R.id.llSetDef, false)
        // Only is_default "1" counts as default: it shows the badge and a checked ivDef, and any
        // other value shows the unchecked set-default label.
        if (item.is_default == "1") {
            helper.setGone(R.id.tvDefault, true)
            helper.setChecked(R.id.ivDef, true)
            helper.setText(R.id.tvDefDes, "默认订购人")
        } else {
            helper.setGone(R.id.tvDefault, false)
            helper.setChecked(R.id.ivDef, false)
            helper.setText(R.id.tvDefDes, "设置默认")
        }
        helper.setText(R.id.tvIdCardNum, item.idcard)
        helper.setText(R.id.tvUserName, item.name)
        // Taps on these child views reach the adapter's item-child click listener, not its row
        // click listener.
        helper.addOnClickListener(R.id.llDelect).addOnClickListener(R.id.llayout_content)
            .addOnClickListener(R.id.llSetDef)
    }

    fun setGoVisible(isVisible: Boolean) {
        visible = isVisible
        notifyDataSetChanged()
    }
}
