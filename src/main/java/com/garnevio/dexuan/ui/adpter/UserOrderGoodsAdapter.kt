/*
 * Binds one ordered-goods row: image, name, quantity, purchase price, profit, tax note and
 * tax-inclusive price. Profit and tax appear only when their strings parse to a positive number. A
 * divider follows every row except the last.
 */
package com.garnevio.dexuan.ui.adpter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.UserManagerOrderResp

class UserOrderGoodsAdapter(data: List<UserManagerOrderResp.ListBean>) :
        BaseQuickAdapter<UserManagerOrderResp.ListBean, BaseViewHolder>(R.layout.goods_order_list_item, data) {
    override fun convert(helper: BaseViewHolder?, item: UserManagerOrderResp.ListBean?) {
        val img = item!!.img
        val iv_goods = helper!!.getView<ImageView>(R.id.iv_goods)
        GlideUtils.displaySquareImage(mContext, img, iv_goods)
        helper.setText(R.id.tvNickName, item.goods_name)
        helper.setText(R.id.tv_goods_actual_num, "x" + item.quantity)
        helper.setText(R.id.tvDesc, "拿货价：¥" + item.purchase_price)
        val empty = item.income.isNullOrEmpty()
        // Elvis binds tighter than >, so this reads as (parsed ?: 0.0) > 0. For example, "12.5"
        // shows the profit block, while "0", "abc" or an empty string remove it.
        helper.setGone(R.id.llProfit, if (empty) false else item.income.toDoubleOrNull() ?: 0.0 > 0)
        helper.setText(R.id.tvProfit, item.income)

        val noTax = item.tax_price.isNullOrEmpty()
        // Every branch sets the text, so a recycled view never keeps an earlier row's tax note.
        if (!noTax) {
            var tax = item.tax_price?.toDoubleOrNull() ?: 0.0
            if (tax > 0) {
                helper.setText(R.id.tvGoodsTax, "(含税费：¥" + item.tax_price + ")")
            } else {
                helper.setText(R.id.tvGoodsTax, "")
            }
        } else {
            helper.setText(R.id.tvGoodsTax, "")
        }
        val tvPrice = helper.getView<TextView>(R.id.tvPrice)
        tvPrice.text = item.inctax_price
        // With a single item, as when this adapter is nested in UserOrderListAdapter, the line is
        // always invisible.
        helper.setVisible(R.id.lineView, helper.adapterPosition != data.size - 1)

    }
}
