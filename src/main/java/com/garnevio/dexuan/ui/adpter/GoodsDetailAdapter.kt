/*
 * Loads each string as an image source through GlideUtils.displaySquareImage into the row's image
 * view; rows carry no text and no click handling.
 */
package com.garnevio.dexuan.ui.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.dexuan.R

/**
 * @describe  商品详情列表列表
 */
class GoodsDetailAdapter(datas: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.img_item, datas) {

    override fun convert(helper: BaseViewHolder, item: String) {
        GlideUtils.displaySquareImage(mContext, item,
            helper.getView(R.id.iv)
        )
    }

}
