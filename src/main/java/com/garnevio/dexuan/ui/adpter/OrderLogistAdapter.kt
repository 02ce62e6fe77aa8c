package com.garnevio.dexuan.ui.adpter

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.CartToPayResq

class OrderLogistAdapter(datas: ArrayList<CartToPayResq.LogisticsListBean>) :
    BaseQuickAdapter<CartToPayResq.LogisticsListBean, BaseViewHolder>(R.layout.order_logist_list_item, datas) {
    override fun convert(helper: BaseViewHolder, item: CartToPayResq.LogisticsListBean) {
        helper.setText(R.id.tvLogist, item.name)
        helper.setText(R.id.tvFreight, item.text1)
        // Only "1" counts as selected. That state drives the item and freight selectors and picks
        // selected_log over logo.
        val isSelected = item.selected == "1"
        helper.itemView.isSelected = isSelected
        helper.getView<TextView>(R.id.tvFreight).isSelected = isSelected
        GlideUtils.displaySquareImage(
            mContext,
            if (isSelected) item.selected_log else item.logo,
            helper.getView<ImageView>(R.id.ivLogist)
        )

        val lp = helper.itemView.layoutParams as RecyclerView.LayoutParams
        // Every item except the first gets a 10dp left margin, converted to pixels by screen
        // density, for example 30px at density 3; a recycled row at the first place loses it.
        lp.leftMargin = if (helper.adapterPosition != 0) ScreenUtil.dip2px(mContext, 10f) else 0
        // Assigning layoutParams again requests a layout, so the new margin takes effect.
        helper.itemView.layoutParams = lp
    }

}
