/*
 * Binds one goods card in the brand section's ad list: name, square image, price, an optional
 * cost-price line and an optional share button, with taps sent either to sharing or to the goods
 * detail screen. The base adapter calls convert for each row it binds, so every view is set again
 * from the current GoodsBean, including the click listeners, which capture the goods_id of that
 * bind.
 */
package com.garnevio.dexuan.ui.adpter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.common.Constant
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.view.TagTextView
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.entity.resp.GoodsBean
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity
import com.garnevio.dexuan.utils.GoodsShareUtils

/**
 * 描述：品牌专场广告适配器
 */
class HomeBrandAdAdapter(data: List<GoodsBean>) : BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.home_brand_ad_list_item, data) {
    override fun convert(helper: BaseViewHolder?, item: GoodsBean?) {
        with(helper!!){
            val tvSingleName = helper.getView<TagTextView>(R.id.tv_single_name)
            tvSingleName.text = item!!.goods_name
            // The name view's tag state is driven by whether goods_type equals
            // Constant.GOODS_TYPE_CROSS_BORDER.
            tvSingleName.isShow( item.goods_type== Constant.GOODS_TYPE_CROSS_BORDER)
            GlideUtils.displaySquareImage(mContext, item.img_url, getView(R.id.iv_singe_img))
            setText(R.id.tv_single_price, item.show_price)
            // setGone shows the share block only when button_name has text and hides it with GONE
            // otherwise; the share icon below is likewise shown only for a logged-in user.
            setGone(R.id.llShare, !item.button_name.isNullOrEmpty())
            setText(R.id.tvShare, item.button_name)
            setGone(R.id.shareIcon, UserInfoManager.getInstance().isLogin)
            setGone(R.id.tvCostPrice, !item.purchase_price.isNullOrEmpty())
            // The text is set on every bind; the visibility call above keeps the line hidden when
            // purchase_price is null or empty.
            setText(R.id.tvCostPrice, "拿货价：¥${item.purchase_price}")
            //分享赚
            getView<View>(R.id.llShare).setClickListener {
                // The cast needs the adapter's context to be a BaseActivity; any other context
                // makes this tap throw a ClassCastException.
                GoodsShareUtils.share(mContext as BaseActivity, item.goods_id)
            }
            //商品卡片跳转详情
            getView<View>(R.id.cardview).setClickListener {
                GoodsDetailActivity.actionStart(mContext, item.goods_id)
            }}
    }
}
