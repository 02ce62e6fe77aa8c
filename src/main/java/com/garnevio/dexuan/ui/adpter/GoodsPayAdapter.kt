/*
 * Binds payment-method rows: icon, name, optional hint and description, and a checkbox whose
 * enabled and checked state follows status and isChecked. The adapter reads isChecked but never
 * writes it, so the host must update the beans and refresh the list to change the selection.
 */
package com.garnevio.dexuan.ui.adpter

import android.graphics.Color
import android.widget.CheckBox
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.PayTypeResq

/**
 * @describe  商品支付列表
 */
class GoodsPayAdapter(datas: ArrayList<PayTypeResq>) :
        BaseQuickAdapter<PayTypeResq, BaseViewHolder>(R.layout.goods_pay_type_list_item, datas) {

    override fun convert(helper: BaseViewHolder, item: PayTypeResq) {
        val ivPay = helper.getView<ImageView>(R.id.ivPay)
        GlideUtils.displaySquareImage(mContext, item.pay_icon, ivPay)
        helper.setText(R.id.tvPayName,item.pay_name)
        // setVisible only makes the hint invisible when tips is null or empty, so its space stays,
        // while the description below uses setGone and collapses entirely.
        helper.setVisible(R.id.tvHint,!item.tips.isNullOrEmpty())
        helper.setText(R.id.tvHint,item.tips)
        helper.setGone(R.id.tvPayDesc,!item.pay_des.isNullOrEmpty())
        helper.setText(R.id.tvPayDesc,item.pay_des)
        val status = item.status
        val cbPay = helper.getView<CheckBox>(R.id.cbPay)
        // Status "1" greys out the name and disables and unticks the checkbox. Any other status, null
        // included, enables the option and restores its checked state from item.isChecked.
        if ("1" != status) {
            cbPay.setEnabled(true)
            cbPay.setChecked(item.isChecked)
            helper.setTextColor(R.id.tvPayName, ContextCompat.getColor(mContext, R.color.text_black))
        } else {
            // A fixed grey, unlike the themed black colour resource used for enabled rows.
            helper.setTextColor(R.id.tvPayName, Color.parseColor("#999999"))
            cbPay.setEnabled(false)
            cbPay.setChecked(false)
        }
    }

}
