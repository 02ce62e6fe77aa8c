/*
 * Binds search results to product cards with an image, a price, a name with a cross-border tag and
 * a share area. Tapping the card opens goods detail for the item's goods_id, and tapping the share
 * area shares that same id. Whether the share parts appear depends on login state and on the
 * server's button text.
 */
package com.garnevio.dexuan.ui.adpter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.common.Constant
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.view.TagTextView
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.entity.resp.SearchGoodsResp
import com.garnevio.dexuan.R
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity
import com.garnevio.dexuan.utils.GoodsShareUtils

class SearchGoodsAdapter(data: List<SearchGoodsResp.ListBean>) :
        BaseQuickAdapter<SearchGoodsResp.ListBean, BaseViewHolder>(R.layout.search_good_list_item, data) {
    override fun convert(helper: BaseViewHolder?, item: SearchGoodsResp.ListBean?) {
        val img_url = item!!.img_url
        GlideUtils.displaySquareImage(mContext, img_url, helper!!.getView<ImageView>(R.id.ivBandGoods))
        helper.setText(R.id.tvBrandGoodsPrice, item.show_price.toString())
        helper.getView<TagTextView>(R.id.tvBrandGoodsName).apply {
            setText(item.goods_name)
            // The tag is shown only when goods_type equals the cross-border constant.
            isShow(item.goods_type == Constant.GOODS_TYPE_CROSS_BORDER)
        }

        helper.itemView.setClickListener {
            GoodsDetailActivity.actionStart(mContext, item.goods_id)
        }
        // The share icon stays in the layout only for a logged-in user and is otherwise GONE.
        helper.setGone(R.id.shareIcon, UserInfoManager.getInstance().isLogin)
        helper.setText(R.id.shareText,item.button_name)
        // A null or empty button_name makes the share block invisible, though it still takes up
        // its space.
        helper.setVisible(R.id.llShare,!item.button_name.isNullOrEmpty())
        helper.getView<View>(R.id.llShare).setClickListener {
            // This cast requires the adapter to be built with a BaseActivity context.
            GoodsShareUtils.share(mContext as BaseActivity, item.goods_id)
        }
    }
}
