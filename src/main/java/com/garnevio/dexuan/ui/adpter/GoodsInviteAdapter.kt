/*
 * Binds invite-list goods rows with name, price and image, plus a button whose label and action
 * depend on button_type. Tapping the row itself opens GoodsDetailActivity for the goods_id with
 * the extra argument "1", whatever the button shows.
 */
package com.garnevio.dexuan.ui.adpter

import android.content.Context
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.GoodsInviteResp.GoodsBean
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity

/**
 * @describe  商品邀请列表
 */
class GoodsInviteAdapter(datas: ArrayList<GoodsBean>) :
        BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.goods_invite_list_item, datas) {

    override fun convert(helper: BaseViewHolder, item: GoodsBean) {
        helper.setText(R.id.tvBrandGoodsName,item.goods_name)
        helper.setText(R.id.tvBrandGoodsPrice,item.show_price)
        GlideUtils.displaySquareImage(mContext, item.img_url, helper.getView(R.id.ivBandGoods))
        val tvGoodsShare = helper.getView<TextView>(R.id.tvGoodsShare)
        // Only the exact string "1" selects the share label, which calls shareGift; null or any
        // other value gets the buy label, which opens the same detail screen as a row tap.
        if (item.button_type == "1"){
            tvGoodsShare.setText("分享")
            tvGoodsShare.setClickListener {
                shareGift(mContext, item)
            }
        }else{
            tvGoodsShare.setText("立即购买")
            tvGoodsShare.setClickListener {
                GoodsDetailActivity.actionStart(mContext, item.goods_id, "1")
            }
        }

        helper.itemView.setClickListener {
            GoodsDetailActivity.actionStart(mContext, item.goods_id, "1")
        }
    }

    private fun shareGift(context: Context, item: GoodsBean) {

    }

}
