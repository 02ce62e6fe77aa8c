/*
 * Binds each goods entry to a card that shows its image, its brand and goods name, and opens the
 * goods detail screen on tap. On every bind, calcuSize first fixes the card width and the square
 * image size from the screen width and from how many items mData holds. Then GlideUtils loads the
 * image into the sized view. The size is recomputed per bind because it depends on the whole
 * list's count, not on the item.
 */
package com.garnevio.dexuan.ui.adpter

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.WuliuGoodsBean
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity

/**
 *    desc   : 物流跟踪
 */
class WuliuGoodsAdapter(data: MutableList<WuliuGoodsBean>) :
    BaseQuickAdapter<WuliuGoodsBean, BaseViewHolder>(R.layout.wuliu_goods_list_item, data) {


    override fun convert(helper: BaseViewHolder?, item: WuliuGoodsBean?) {
        // Sizing runs before the image load, so the image view already has its square bounds when
        // the picture is put into it.
        calcuSize(helper)
        GlideUtils.displaySquareImage(
            mContext, item!!.goodsImg,
            helper!!.getView(R.id.iv_product)
        )
        helper.setText(R.id.tvGoodsName, "${item.brandName}  ${item.goodsName}")
        // The listener is set again on every bind and captures this item's goodsId, so a recycled
        // card opens the goods it now shows.
        setClickListener(helper.getView(R.id.cardview)) {
            GoodsDetailActivity.actionStart(mContext, item.goodsId)
        }

    }

    /**
     * With exactly two items, each card and its square image is half the screen wide. Otherwise
     * the width is (screen − 65dp) / 2. For example, a 1080px screen at density 3 gives (1080 −
     * 195) / 2 = 442px. The height wraps the content.
     */
    private fun calcuSize(helper: BaseViewHolder?) {
        // Exactly two items switches to half-screen cards; zero, one or three and more use the
        // narrower width.
        if (mData.size == 2) {
            val lp = RecyclerView.LayoutParams(ScreenUtil.getScreenWidth(mContext) / 2, RecyclerView.LayoutParams.WRAP_CONTENT)
            // The 10dp left margin sits outside the computed width, in both branches.
            lp.leftMargin = ScreenUtil.dip2px(mContext, 10f)
            // New RecyclerView params replace whatever params the recycled item view carried.
            helper!!.itemView.layoutParams = lp
            val imageView = helper.getView<ImageView>(R.id.iv_product)
            var params = LinearLayout.LayoutParams(
                ScreenUtil.getScreenWidth(mContext) / 2,
                ScreenUtil.getScreenWidth(mContext) / 2
            )
            imageView.layoutParams = params
            // FIT_XY stretches the picture to fill the square, whatever its aspect ratio.
            imageView.scaleType = ImageView.ScaleType.FIT_XY
        } else {
            val lp = RecyclerView.LayoutParams(
                (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(
                    mContext,
                    65f
                )) / 2, RecyclerView.LayoutParams.WRAP_CONTENT
            )
            lp.leftMargin = ScreenUtil.dip2px(mContext, 10f)
            helper!!.itemView.layoutParams = lp
            val imageView = helper.getView<ImageView>(R.id.iv_product)
            // The image is a square as wide as the card, so the card's height follows from its
            // width plus the text below.
            var params = LinearLayout.LayoutParams(
                (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(
                    mContext,
                    65f
                )) / 2,
                (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(
                    mContext,
                    65f
                )) / 2
            )
            imageView.layoutParams = params
            imageView.scaleType = ImageView.ScaleType.FIT_XY
        }
    }

}
