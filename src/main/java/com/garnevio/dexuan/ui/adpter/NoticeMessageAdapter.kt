/*
 * Binds notice rows with a time, title, body, optional picture and navigation arrow, and gives
 * only the first row a top margin.
 */
package com.garnevio.dexuan.ui.adpter

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.AdminMessageResq

class NoticeMessageAdapter(datas: ArrayList<AdminMessageResq>) :
    BaseQuickAdapter<AdminMessageResq, BaseViewHolder>(
        R.layout.notice_message_list_item, datas
    ) {


    override fun convert(helper: BaseViewHolder?, item: AdminMessageResq) {
        helper?.run {
            setText(R.id.tvTime, item.create_time)
            setText(R.id.tvTitle, item.title)
            setText(R.id.tvContent, item.content)
            // The picture view is shown only for a non-empty img, but the load call runs for every
            // row.
            setGone(R.id.ivMessage, !item.img.isNullOrEmpty())
            // The arrow is hidden when app_type is null, empty, "0" or "3", e.g. "1" shows it.
            setGone(R.id.ivArrow, !(item.app_type.isNullOrEmpty() or (item.app_type == "3") or (item.app_type == "0")))
            GlideUtils.displayImage(mContext, item.img, getView(R.id.ivMessage))
            // Only the first row has a top gap; a recycled row elsewhere loses it.
            val llRoot = getView<LinearLayout>(R.id.llRoot)
            // The cast relies on llRoot being the row's root view, whose params come from the
            // RecyclerView; assigning them back requests a new layout so the margin takes effect.
            val layoutParams = llRoot.layoutParams as RecyclerView.LayoutParams
            layoutParams.topMargin = if (adapterPosition == 0) ScreenUtil.dip2px(mContext, 10f) else 0
            llRoot.layoutParams = layoutParams
        }
    }
}
