/*
 * Binds notification options as labelled switches whose state also depends on the adapter-wide
 * checkNotifyEnable flag. A user press either reports the wanted state to the listener or, while
 * notifications are off, forces the switch off.
 */
package com.garnevio.dexuan.ui.adpter

import androidx.appcompat.widget.SwitchCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.toast
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.NoticeResq

class NoticeSettingAdapter(datas: List<NoticeResq>, var checkNotifyEnable: Boolean) :
    BaseQuickAdapter<NoticeResq, BaseViewHolder>(
        R.layout.notice_setting_list_item, datas
    ) {

    var listener: onSwitchCheckedListener? = null


    override fun convert(helper: BaseViewHolder, item: NoticeResq) = helper.run {
        helper.setText(R.id.tvTitle, item.option)
        val switchBt = helper.getView<SwitchCompat>(R.id.switchBt)
        // A switch is on only when the option's value is "1" and notifications are enabled.
        switchBt.isChecked = (item.value == "1")and(checkNotifyEnable)
        switchBt.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            if (checkNotifyEnable) {
                listener?.onSwitchChecked(isChecked, item)
                // The switch is flipped back, so it shows the new state only after the data
                // changes and the row is bound again.
                switchBt.toggle()
            } else {
                // With notifications off, the switch is forced off, all rows are refreshed and a
                // toast asks the user to turn on new-message notifications first.
                switchBt.isChecked = false
                notifyDataSetChanged()
                "请先开启新消息通知".toast()

            }
        }

    }

    /**
     * Stores the flag and rebinds every row so each switch reflects it.
     */
    fun setNotifyEnable(isEable:Boolean){

        checkNotifyEnable=isEable
        notifyDataSetChanged()
    }

    public interface onSwitchCheckedListener {
        fun onSwitchChecked(isChecked: Boolean, item: NoticeResq)
    }
}
