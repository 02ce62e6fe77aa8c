/*
 * Binds each goods entry of an order detail to one row: image, name, "x" plus quantity, a tax note
 * and the tax-inclusive price.
 */
package com.garnevio.dexuan.ui.adpter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.OrderDetailResq

class OrderDetailGoodsAdapter(data: List<OrderDetailResq.GoodsInfoBean>) :
    BaseQuickAdapter<OrderDetailResq.GoodsInfoBean, BaseViewHolder>(R.layout.goods_order_detail_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: OrderDetailResq.GoodsInfoBean) {
        GlideUtils.displaySquareImage(mContext, item.img, helper.getView(R.id.iv_goods))
        helper.setText(R.id.tv_goods_name, item.goods_name)
            .setText(R.id.tv_goods_actual_num, "x" + item.quantity)
        item.tax_price?.let {
            // The note shows only for a value that parses above zero; "0.00" or unparsable text
            // counts as 0.0 and clears the label.
            if (!it.isNullOrEmpty() && (it.toDoubleOrNull() ?: 0.0) > 0) {
                helper.setText(R.id.tvGoodsTax, "(含税费：$it)")
            } else {
                helper.setText(R.id.tvGoodsTax, "")
            }
        } ?: helper.setText(R.id.tvGoodsTax, "")
        helper.getView<TextView>(R.id.tvPrice).apply {
            text = item.inctax_price
        }
        // With three items, the row at position 2 hides its divider; setVisible keeps the empty
        // space rather than removing the view.
        helper.setVisible(R.id.line, helper.adapterPosition != data.size - 1)
    }
}
