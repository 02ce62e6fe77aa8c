/*
 * Binds each goods entry of an order-list item to one row: image, name, quantity, purchase price
 * and selling price, plus a profit block and a tax note that appear only for positive amounts.
 */
package com.garnevio.dexuan.ui.adpter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.OrderListResq

class OrderGoodsAdapter(data: List<OrderListResq.ListBean.GoodsBean>) :
    BaseQuickAdapter<OrderListResq.ListBean.GoodsBean, BaseViewHolder>(R.layout.goods_order_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: OrderListResq.ListBean.GoodsBean) {
        GlideUtils.displaySquareImage(mContext, item.show_pic, helper.getView(R.id.iv_goods))
        helper.setText(R.id.tv_goods_name, item.goods_name)
            .setText(R.id.tv_goods_actual_num, "x" + item.quantity)
        helper.setText(R.id.tvDesc, "拿货价：¥${item.purchase_price}")
        item.profit_price?.let {
            // setGone with true shows the block and with false removes it, so a profit of "0",
            // unparsable text or null hides it.
            helper.setGone(R.id.llProfit, !it.isNullOrEmpty() && (it.toDoubleOrNull() ?: 0.0) > 0)
        } ?: helper.setGone(R.id.llProfit, false)
        helper.setText(R.id.tvProfit, item.profit_price)
        item.tax_price?.let {
            if (!it.isNullOrEmpty() && (it.toDoubleOrNull() ?: 0.0) > 0) helper.setText(
                R.id.tvGoodsTax,
                "(含税费：¥${it})"
            ) else helper.setText(R.id.tvGoodsTax, "")
        } ?: helper.setText(R.id.tvGoodsTax, "")
        helper.getView<TextView>(R.id.tvPrice).apply {
            text = item.show_price
        }
        // The divider shows only between rows: a one-item list shows none, and in a list of three
        // only positions 0 and 1 show it.
        helper.setVisible(R.id.lineView, helper.adapterPosition != data.size - 1 && data.size > 1)
    }
}
