/*
 * Binds the goods inside a cart group: checkbox, tagged name, image, tax-inclusive price, quantity
 * and a tax note. Taps on six child views are forwarded to the adapter's item-child-click
 * listener, which tells them apart by view id.
 */
package com.garnevio.dexuan.ui.adpter

import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.common.Constant
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.view.TagTextView
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.ShopCartListResq

class ShopCartInnerAdapter(list: MutableList<ShopCartListResq.GoodsInfoBean>) :
        BaseQuickAdapter<ShopCartListResq.GoodsInfoBean, BaseViewHolder>(R.layout.shop_cart_inner_list_item, list) {
    override fun convert(helper: BaseViewHolder?, item: ShopCartListResq.GoodsInfoBean?) {
        val checkBox = helper!!.getView<CheckBox>(R.id.ckb_all_choose)
        // Only the exact string "1" checks the box; "0", null or any other value leaves it
        // unchecked.
        checkBox.isChecked = item!!.is_select == "1"
        helper.getView<TagTextView>(R.id.name).apply {
            setText(item.goods_name)
            isShow(item.goods_type == Constant.GOODS_TYPE_CROSS_BORDER)
        }
        GlideUtils.displaySquareImage(mContext, item.img, helper.getView<ImageView>(R.id.iv_goods))
        helper.setText(R.id.price, item.inctax_price.toString())
        helper.setText(R.id.tv_goods_num, item.quantity)
        helper.setText(R.id.tvDesc, "(含税费：${item.tax_price})")
        // A null or non-numeric tax falls back to 0.0. For example, "0.00" hides the note, leaving
        // its space, and "3.5" shows it.
        val doubleValue = item.tax_price?.toDoubleOrNull() ?: 0.0
        helper.setVisible(R.id.tvDesc, doubleValue > 0)
        // Registering these ids sends taps on these views to the adapter's item-child-click
        // listener.
        helper.addOnClickListener(R.id.rootView)
                .addOnClickListener(R.id.iv_goods)
                .addOnClickListener(R.id.ckb_all_choose)
                .addOnClickListener(R.id.tv_goods_subtract)
                .addOnClickListener(R.id.tv_goods_add)
                .addOnClickListener(R.id.llDelect)

    }
}
