/*
 * Binds goods-management rows showing stock price, name, minimum sale price, current shop price
 * and image, and leaves the edit-price button to the host screen.
 */
package com.garnevio.dexuan.ui.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.GoodsManagerResp

/**
 * @describe  商品管理列表
 */
class GoodsManagerAdapter(datas: ArrayList<GoodsManagerResp.ListBean>) :
        BaseQuickAdapter<GoodsManagerResp.ListBean, BaseViewHolder>(R.layout.goods_manager_list_item, datas) {

    override fun convert(helper: BaseViewHolder, item: GoodsManagerResp.ListBean) {
        helper.setText(R.id.tvMaket,"¥"+item.stock_price)
        helper.setText(R.id.tvName,item.goods_name)
        helper.setText(R.id.tvMinSalePrice,"¥"+item.min_price)
        helper.setText(R.id.tvNewPrice,""+item.shop_price)
        GlideUtils.displaySquareImage(mContext, item.img_url, helper.getView(R.id.ivGoods))
        // Registers the edit-price view as a child click, so taps reach the item-child click
        // listener that the host sets on the adapter rather than being handled here.
        helper.addOnClickListener(R.id.tvEidtPrice)
    }

}
