/*
 * Lays out each goods card in a brand's horizontal strip, setting its width to half of the screen
 * width less 95dp and giving the strip matching 12dp margins at both ends. Card geometry is
 * recomputed on every bind from the screen width and the card's position. The same bind also sets
 * text, the login-dependent share icon and the tap targets for the goods.
 */
package com.garnevio.dexuan.ui.adpter

import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.entity.resp.GoodsBean
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity
import com.garnevio.dexuan.utils.GoodsShareUtils

/**
 * 描述： 推荐品牌下面的横向商品列表
 */
class HomeBrandGoodsAdapter(goods: List<GoodsBean>) : BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.home_brand_goods_list_item, goods) {

    override fun convert(helper: BaseViewHolder?, item: GoodsBean?) {
        val imgUrl = item!!.img_url
        with(helper!!) {
            GlideUtils.displaySquareImage(mContext, imgUrl, getView(R.id.ivBandGoods))
            setText(R.id.tvBrandGoodsName, item.goods_name)
            setText(R.id.tvBrandGoodsPrice,   "${item.show_price}")
            setGone(R.id.shareIcon,UserInfoManager.getInstance().isLogin)
            val cardview = getView<CardView>(R.id.cardview)
            // The cast holds only while the CardView is the item's root, since RecyclerView gives
            // its direct children RecyclerView.LayoutParams.
            val layoutParams = cardview.layoutParams as RecyclerView.LayoutParams
            // 卡片左边距
            layoutParams.leftMargin = ScreenUtil.dip2px(mContext, 12.0f)
            //卡片宽度
            layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 95.0f)) / 2
            // Width example: a 1080 px screen at density 3 gives 95dp as 285 px, so (1080 − 285) /
            // 2 = 397 px after integer division. Only the last position gets a right margin, which
            // closes the strip with 12dp.
            if (adapterPosition == data.size - 1) {
                //最后一个卡片右边距
                layoutParams.rightMargin = ScreenUtil.dip2px(mContext, 12.0f)
            } else {
                // Views are recycled, so a view that once held the last card would keep its right
                // margin at another position without this reset.
                layoutParams.rightMargin = 0
            }
            // Assigning the params back makes the view take the new width and margins.
            cardview.layoutParams = layoutParams
            itemView.setClickListener {
                GoodsDetailActivity.actionStart(mContext,  item.goods_id)
            }
            // setVisible hides with INVISIBLE, so the share block keeps its space when button_name
            // is null or empty.
            setVisible(R.id.llShare,!item.button_name.isNullOrEmpty())
            setText(R.id.tvShare, item.button_name)
            //分享赚
            getView<View>(R.id.llShare).setClickListener {
                // As with the other share buttons, the cast needs the adapter's context to be a
                // BaseActivity.
                GoodsShareUtils.share(mContext as BaseActivity, item.goods_id)
            }
        }


    }
}
