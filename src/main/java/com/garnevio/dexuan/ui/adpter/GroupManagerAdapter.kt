/*
 * Binds dealer-management rows with nickname, phone, registration time and a round avatar, then
 * fills two or three labelled totals according to the status passed to the constructor. The status
 * is fixed per adapter, so every row uses the same layout variant.
 */
package com.garnevio.dexuan.ui.adpter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.GroupManagerResp

/**
 * @describe  经销商管理列表
 */
class GroupManagerAdapter(datas: MutableList<GroupManagerResp.ListBean>, val status: String) :
        BaseQuickAdapter<GroupManagerResp.ListBean, BaseViewHolder>(R.layout.group_manager_list_item, datas) {

    override fun convert(helper: BaseViewHolder, item: GroupManagerResp.ListBean) {
        helper.setText(R.id.tvGroupName,item.nickname)
        helper.setText(R.id.tvUserName,item.phone)
        helper.setText(R.id.tvRegistTime,"注册时间："+item.create_time)
        GlideUtils.displayCircleImg(mContext, item.head_img, helper.getView<ImageView>(R.id.hearderView))
        // Status "1" shows shipment total and income and hides the third column; any other value
        // relabels the same two fields as performance and rebate income and shows nums as the
        // dealer count.
        if (status == "1") {
            helper.setText(R.id.tvTotal1, "总出货额(元)")
            helper.setText(R.id.tvValue1, item.goods_value)
            helper.setText(R.id.tvTotal2, "总收益(元)")
            helper.setText(R.id.tvValue2, item.income)
            helper.setGone(R.id.llTotal3,false)
        } else {
            helper.setText(R.id.tvTotal1, "总业绩(元)")
            helper.setText(R.id.tvValue1, item.goods_value)
            helper.setText(R.id.tvTotal2, "返点收益(元)")
            helper.setText(R.id.tvValue2, item.income)
            helper.setGone(R.id.llTotal3,true)
            helper.setText(R.id.tvTotal3, "经销商")
            helper.setText(R.id.tvValue3, item.nums)
        }
    }

}
