/*
 * Binds one order-confirmation goods row per GoodsBean: image, name, quantity, tax-inclusive price
 * and an optional tax note.
 */
package com.garnevio.dexuan.ui.adpter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.GoodsBean

/**
 * @describe  确认订单商品列表
 */
class ConfirmGoodsAdapter(data: ArrayList<GoodsBean>) :
    BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.confirm_goods_list_item, data){
    override fun convert(helper: BaseViewHolder, item: GoodsBean) {
        GlideUtils.displaySquareImage(mContext, item.img,
                helper.getView<ImageView>(R.id.iv_goods)
        )
        helper.setText(R.id.tvName, item.goods_name)
        helper.setText(R.id.tv_goods_actual_num, "x" + item.quantity)
        // A null or non-numeric tax_price counts as 0.0, so "12.5" shows the tax note and "abc"
        // hides it.
        val tax = item.tax_price?.toDoubleOrNull()?:0.0
        helper.setVisible(R.id.tvGoodsTax, tax>0)
        helper.setText(R.id.tvGoodsTax, "(含税费：" + mContext.getString(R.string.rmb) + item.tax_price + ")")
        val mTvPrice = helper.getView<TextView>(R.id.tvPrice)
        mTvPrice.setText(item.inctax_price)
        // setGone keeps the divider only while the row's adapter position is below the last data
        // index; with 3 items, positions 0 and 1 show it and position 2 hides it.
        helper.setGone(R.id.line, helper.adapterPosition != data.size - 1)
    }
}
