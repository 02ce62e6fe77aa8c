/*
 * Binds share-image rows from local file paths: each card is sized to the screen width less 72dp
 * and, when the file decodes, given the image's aspect ratio, then shows the picture and the
 * bean's isChecked state.
 */
package com.garnevio.dexuan.ui.adpter

import android.graphics.BitmapFactory
import android.widget.CheckBox
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.req.SharePicsBean

/**
 * @describe  商品分享列表
 */
class GoodsShareAdapter(datas: ArrayList<SharePicsBean>) :
        BaseQuickAdapter<SharePicsBean, BaseViewHolder>(R.layout.goods_share_list_item, datas) {
    override fun convert(helper: BaseViewHolder, item: SharePicsBean) {
        val view = helper.getView<ImageView>(R.id.iv)
        val cbCheck = helper.getView<CheckBox>(R.id.cbCheck)
        val bitmap = BitmapFactory.decodeFile(item.path)

        val itemView = helper.itemView as CardView
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.width =
            ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 72f)
        bitmap?.let{
            // Height keeps the bitmap's proportions: a 1000px width and an 800x1200 bitmap give
            // 1000*1200/800 = 1500px, with integer division truncating. An undecodable file leaves
            // the height as the recycled layout params had it.
            layoutParams.height = layoutParams.width * bitmap.height / bitmap.width
        }
        itemView.layoutParams = layoutParams
        GlideUtils.displayNative(mContext,item.path,view)
        view.setImageBitmap(bitmap)
        cbCheck.setChecked(item.isChecked)
    }
}
