/*
 * Binds user-center entries as grid cells with an icon, a title and a red count badge, and reports
 * long presses to an optional listener. Cell width is worked out on each bind from the screen
 * width.
 */
package com.garnevio.dexuan.ui.adpter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.UserCenterBean

class MeCommAdapter(commList: ArrayList<UserCenterBean>?) :
    BaseQuickAdapter<UserCenterBean, BaseViewHolder>(R.layout.me_comm_item, commList) {
    var mPos: Int = -1
    var mListener: OnLongItemClickListener? = null
    override fun convert(helper: BaseViewHolder, item: UserCenterBean) {
        // Four cells share the screen width less 30dp; e.g. a 1080px screen at density 3 gives
        // (1080 - 90) / 4 = 247px by integer division.
        helper.itemView.layoutParams.width =
            (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(
                mContext,
                30f
            )) / 4
        GlideUtils.displayOnly(mContext, item.icon_url, helper.getView(R.id.ivIcon))
        val countView = helper.getView<TextView>(R.id.countView)
        val redNum = item.redNum
        // A null or non-numeric redNum counts as 0, which hides the badge.
        setViewVisible(countView, (redNum?.toLongOrNull() ?: 0) > 0)
        countView.text = redNum
        helper.setText(R.id.tv_desc, item.title)
        helper.itemView.setOnLongClickListener {
            // Returning true consumes the long press; the position is read when the press happens,
            // not when the cell was bound.
            mListener?.onLongItemClick(helper, helper.adapterPosition, it)
            true
        }
    }

    /**
     * A negative position refreshes every row; any other position refreshes only that row.
     */
    fun setPonitShow(position: Int) {
        mPos = position
        if (position < 0) {
            notifyDataSetChanged()

        } else {
            notifyItemChanged(position)
        }

    }

    fun setOnLongItemClickListener(listener: OnLongItemClickListener) {
        mListener = listener
    }

    interface OnLongItemClickListener {
        fun onLongItemClick(viewHolder: BaseViewHolder, position: Int, view: View)
    }
}
