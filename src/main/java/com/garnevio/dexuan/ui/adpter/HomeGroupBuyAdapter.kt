/*
 * Binds each group-buy card on the home page: name with its cross-border tag state, image, price,
 * a flow of text tags, a progress bar with a percent label, and share and detail taps. Progress
 * comes from the item's percent string, read as a fraction and scaled to a fixed maximum, and the
 * label generator turns the bar's value back into a percent. Views and listeners are all set on
 * every bind, so nothing from a recycled row carries over.
 */
package com.garnevio.dexuan.ui.adpter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.common.Constant
import com.garnevio.commlib.tagview.FlowTagLayout
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.BigDecimalUtil
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.view.QMUIProgressBar
import com.garnevio.commlib.view.TagTextView
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.entity.resp.GoodsBean
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity
import com.garnevio.dexuan.utils.GoodsShareUtils
import android.view.View

/**
 * 描述：首页拼团商品列表适配器
 *
 */
class HomeGroupBuyAdapter(datas: MutableList<GoodsBean>) : BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.home_group_buy_list_item, datas) {

    override fun convert(helper: BaseViewHolder?, item: GoodsBean?) {
        with(helper!!) {
            val tvGoods = getView<TagTextView>(R.id.tvGoods)
            tvGoods.text = item!!.goods_name
            tvGoods.isShow( item.goods_type== Constant.GOODS_TYPE_CROSS_BORDER)
            setGone(R.id.shareIcon, UserInfoManager.getInstance().isLogin)
            GlideUtils.displaySquareImage(mContext, item.img_url, getView(R.id.ivGoods))
            setText(R.id.tvPrice, item.show_price)
            val tag = getView<FlowTagLayout>(R.id.tag)
            // A new TagAdapter is made on each bind and filled with this item's tags.
            val tagAdapter = TagAdapter<String>(mContext)
            tag.adapter = tagAdapter
            tagAdapter.setNewDatas(item.tags)
            val pbGroup = getView<QMUIProgressBar>(R.id.pbGroup)
            //设置进度条前需要设置最大值
            val percent = item.percent
            // A percent that cannot be parsed as a number falls back to 0.0, so the bar shows
            // empty instead of throwing.
            val fraction = percent.toDoubleOrNull() ?: 0.0

            pbGroup.maxValue = 10000
            // The maximum of 10000 keeps two decimal places of a percent: for a percent of
            // "0.12345", 10000 × 0.12345 = 1234.5, which toInt truncates to 1234.
            pbGroup.progress = (10000 * fraction).toInt()
            pbGroup.setQMUIProgressBarTextGenerator { progressBar: QMUIProgressBar?, value: Int, maxValue: Int ->
                var fvalue = value.toDouble()
                var fmaxValue = maxValue.toDouble()
                // The label turns progress back into a percent. For example, 3500 / 10000 × 100 =
                // 35.0, which is passed through formatNoTrailingZeros before "%" is added.
                BigDecimalUtil.formatNoTrailingZeros((fvalue/fmaxValue*(100)).toString()) + "%"
            }
            //进度条文字颜色
            pbGroup.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            // setGone shows the share block only when button_name has text; the share icon above
            // is shown only for a logged-in user.
            setGone(R.id.llShare, !item.button_name.isNullOrEmpty())
            setText(R.id.tvShare, item.button_name)
            //分享赚
            getView<View>(R.id.llShare).setClickListener {
                // The cast needs the adapter's context to be a BaseActivity; any other context
                // makes this tap throw a ClassCastException.
                GoodsShareUtils.share(mContext as BaseActivity, item.goods_id)
            }
            getView<View>(R.id.cardview).setClickListener {
                // Tapping the card opens the goods detail for the goods_id captured at this bind.
                GoodsDetailActivity.actionStart(mContext, item.goods_id)
            }

        }
    }
}
