/*
 * Binds each delivery-tracking entry to one row of a timeline list. The row at adapter position 0
 * gets a larger themed dot and bold status text; every other row gets a smaller plain dot and
 * normal text. The entry's time string is split at spaces into a date part and a clock part, shown
 * on two lines. The style comes from the holder's current position on each bind, so it follows the
 * row's place in mData.
 */
package com.garnevio.dexuan.ui.adpter

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.DeliveryResq

/**
 *    desc   : 物流跟踪
 */
class WuliuDetailAdapter(data: MutableList<DeliveryResq.ListBean>) :
    BaseQuickAdapter<DeliveryResq.ListBean, BaseViewHolder>(R.layout.wuliu_detail_list_item, data) {


    override fun convert(helper: BaseViewHolder?, item: DeliveryResq.ListBean?) {
        helper!!.getView<View>(R.id.view_top)
        helper.getView<View>(R.id.view_bottome)
        val viewO = helper.getView<View>(R.id.viewO)
        val mParamsO = viewO.layoutParams as LinearLayout.LayoutParams
        val tvLogistName = helper.getView<TextView>(R.id.tvLogistName)

        // Position 0 is tested first, so a list with a single entry gets the first-row style.
        if (helper.adapterPosition == 0) {
            //第一条
            mParamsO.width = ScreenUtil.dip2px(mContext, 8F)
            mParamsO.height = ScreenUtil.dip2px(mContext, 8F)
            viewO.background = mContext.resources.getDrawable(R.drawable.shape_theme_oval)
            tvLogistName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else if (helper.adapterPosition == mData.size - 1) {
            //最后一条
            mParamsO.width = ScreenUtil.dip2px(mContext, 5F)
            mParamsO.height = ScreenUtil.dip2px(mContext, 5F)
            viewO.background = mContext.resources.getDrawable(R.drawable.shape_comm_oval)
            tvLogistName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else {
            //中间的
            mParamsO.width = ScreenUtil.dip2px(mContext, 5F)
            mParamsO.height = ScreenUtil.dip2px(mContext, 5F)
            viewO.background = mContext.resources.getDrawable(R.drawable.shape_comm_oval)
            tvLogistName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        // Setting the params back on the view is what applies the new dot size.
        viewO.layoutParams = mParamsO

        // Drops the first five characters of the date part and keeps the first five of the clock
        // part. A time with no space makes split[1] throw, and a date part shorter than five
        // characters makes substring throw.
        val split = item!!.time.split(" ");
        helper.setText(
            R.id.tvLogistTime,
            split[0].substring(5, split[0].length) + "\n" + split[1].take(5)
        )
        helper.setText(R.id.tvLogistName, item.status)


    }

}
