/*
 * Binds goods cards shown under home-page news, with image, title and display price; tapping the
 * card view opens GoodsDetailActivity for that goods_id.
 */
package com.garnevio.dexuan.ui.adpter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.HomeGoodsBean
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity

/**
 * @describe  首页资讯底部商品列表
 */
class GroupGoodsAdapter(data: List<HomeGoodsBean>) :
        BaseQuickAdapter<HomeGoodsBean, BaseViewHolder>(R.layout.news_goods_item, data) {
    override fun convert(helper: BaseViewHolder, item: HomeGoodsBean) {
        GlideUtils.displaySquareImage(mContext,
                item.pic, helper.getView<ImageView>(R.id.iv_product)
        )
        helper.setText(R.id.tvTitle, item.name)
        helper.setText(R.id.tv_price, item.show_price)
        // The listener is set on the cardview child rather than on itemView, and uses the
        // two-argument actionStart, unlike the invite list, which passes "1".
        helper.getView<View>(R.id.cardview).setClickListener {
            GoodsDetailActivity.actionStart(mContext, item.goods_id)
        }
    }
}
