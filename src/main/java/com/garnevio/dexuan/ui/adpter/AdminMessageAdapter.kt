/*
 * Fills item_admin_message rows from message entries: a reformatted time, the title and content,
 * an unread dot, an optional goods thumbnail and an arrow whose visibility depends on app_type.
 */
package com.garnevio.dexuan.ui.adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.TimeUtil
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.AdminMessageResq

class AdminMessageAdapter(data: List<AdminMessageResq>) : BaseQuickAdapter<AdminMessageResq, BaseViewHolder>(R.layout.item_admin_message, data) {
    override fun convert(helper: BaseViewHolder, item: AdminMessageResq?) {
        // Parses create_time with the full pattern and prints it without seconds; item!! makes a
        // null entry throw here.
        helper.setText(R.id.tv_date, TimeUtil.reformatDateString(item!!.create_time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"))
        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvContent, item.content)
        helper.setGone(R.id.v_red_ponit, item.is_read == "0")
        helper.setGone(R.id.ivGoods, !item.goods_img.isNullOrEmpty())
        GlideUtils.displaySquareImage(mContext, item.goods_img, helper.getView<ImageView>(R.id.ivGoods))
        // The arrow appears only when app_type is non-empty and is neither "3" nor "0"; for
        // example "1" shows it, while "" or "3" hides it.
        helper.setGone(R.id.ivArrow, !item.app_type.isNullOrEmpty() && item.app_type != "3" && item.app_type != "0")
    }
}
