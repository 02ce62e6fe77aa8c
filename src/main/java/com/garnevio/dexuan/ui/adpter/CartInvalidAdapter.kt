/*
 * Binds cart goods that can no longer be bought: the name without its tag, a square product image
 * and the reason text. Clicks on the delete area go to the host's child-click listener.
 */
package com.garnevio.dexuan.ui.adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.view.TagTextView
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.ShopCartListResq

class CartInvalidAdapter(datas: ArrayList<ShopCartListResq.GoodsInfoBean>) : BaseQuickAdapter<ShopCartListResq.GoodsInfoBean, BaseViewHolder>(R.layout.card_list_invalid_list_item, datas) {
    /**
     * Both helper and item are asserted non-null, so a null entry throws here.
     */
    override fun convert(helper: BaseViewHolder?, item: ShopCartListResq.GoodsInfoBean?) {
        val textView = helper!!.getView<TagTextView>(R.id.name)
        textView.text = item!!.goods_name
        //是否显示标签
        textView.isShow(false)
        GlideUtils.displaySquareImage(mContext, item.img, helper.getView<ImageView>(R.id.iv_goods))
        helper.setText(R.id.tvDesc, item.reason)
        helper.addOnClickListener(R.id.llDelect)
    }
}
