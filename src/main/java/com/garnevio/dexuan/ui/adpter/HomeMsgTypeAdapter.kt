/*
 * Binds message categories as rows with an icon, a name and a count badge.
 */
package com.garnevio.dexuan.ui.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.MessageTypeResq

class HomeMsgTypeAdapter(datas: ArrayList<MessageTypeResq>) :
    BaseQuickAdapter<MessageTypeResq, BaseViewHolder>(
        R.layout.home_msg_type_list_item, datas
    ) {

    override fun convert(helper: BaseViewHolder, item: MessageTypeResq) {
        // The badge is shown only for a non-empty count above zero, e.g. "3" shows "+3" while "0"
        // hides it; the text is set either way.
        val flag = !item.nums.isNullOrEmpty() && item.nums.toLong() > 0
        helper.setVisible(R.id.tvMsgNum, flag)
        helper.setText(R.id.tvMsgNum, "+" + item.nums)
        GlideUtils.displaySquareImage(mContext, item.type_img, helper.getView(R.id.ivMsgType))
        helper.setText(R.id.tvTypeName, item.title)
    }
}
