/*
 * Binds message categories with a title, the latest message text, an icon and a capped unread
 * count.
 */
package com.garnevio.dexuan.ui.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.MessageTypeResq

public class MessageTypeAdapter(
    data: List<MessageTypeResq>, val isAdmin: Boolean = false
) : BaseQuickAdapter<MessageTypeResq, BaseViewHolder>(R.layout.message_type_list_item, data) {


    override fun convert(helper: BaseViewHolder, item: MessageTypeResq) {
        helper.run {
            setText(R.id.tvTitle, item.title)
            GlideUtils.displaySquareImage(mContext, item.type_img, getView(R.id.icon))
            setText(R.id.tvContent, item.message)
            // The icon is shown only when isAdmin is true, though its image is loaded in both
            // cases.
            setGone(R.id.icon, isAdmin)
            //未读消息显示
            if (item.unread > 99) {
                setText(R.id.tv_unread_num, "99+")
            } else {
                setText(R.id.tv_unread_num, "${item.unread}")
            }
            setGone(R.id.tv_unread_num, item.unread > 0)
        }
    }

}
