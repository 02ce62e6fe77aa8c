/*
 * Binds a customer row with nickname, phone, the latest-order time behind a fixed label, and a
 * circular avatar loaded through GlideUtils.
 */
package com.garnevio.dexuan.ui.adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.UserManagerResp

class UserManagerAdapter(datas: ArrayList<UserManagerResp.ListBean>) : BaseQuickAdapter<UserManagerResp.ListBean
        , BaseViewHolder>(R.layout.user_manager_list_item, datas) {
    override fun convert(helper: BaseViewHolder?, item: UserManagerResp.ListBean?) {
        // A null holder skips binding altogether, but a null item throws at item!!.
        helper?.apply {
            setText(R.id.tvNickName, item!!.nickname)
            setText(R.id.tvPhone, item.phone)
            // The label is joined by string concatenation, so a null last_time is printed as
            // "null".
            setText(R.id.tvLastOrderTime, "最近下单时间：" + item.last_time)
            GlideUtils.displayCircleImg(mContext, item.head_img, getView<ImageView>(R.id.ivAvatar))
        }
    }
}
