/*
 * Binds one message per row with its time, title, body text, optional picture, unread markers and
 * navigation arrow.
 */
package com.garnevio.dexuan.ui.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.HomeMsgResp

class HomeMsgAdapter(datas: ArrayList<HomeMsgResp.MessagesBean>) :
    BaseQuickAdapter<HomeMsgResp.MessagesBean, BaseViewHolder>(
        R.layout.home_msg_list_item, datas
    ) {

    override fun convert(helper: BaseViewHolder?, item: HomeMsgResp.MessagesBean) {
        helper?.run {
            setText(R.id.tvTime, item.create_time)
            setText(R.id.tvTitle, item.title)
            setText(R.id.tvContent, item.content)
            setGone(R.id.ivMessage, !item.img.isNullOrEmpty())
            // Both unread markers are shown only while is_read is "0"; any other value, null
            // included, hides them.
            setGone(R.id.viewRead, item.is_read == "0")
            setGone(R.id.viewRead1, item.is_read == "0")
            // The arrow is shown only when app_type is non-empty and not "0", e.g. "2" shows it
            // while "" or "0" hides it.
            setGone(R.id.ivArrow, !(item.app_type.isNullOrEmpty() or (item.app_type == "0")))
            GlideUtils.displayImage(mContext, item.img, getView(R.id.ivMessage))
        }
    }
}
