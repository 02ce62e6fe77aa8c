/*
 * Shows the per-type message notification switches and keeps them in step with the system
 * notification permission. Each onResume refreshes the permission banner, passes the current
 * permission to the adapter and asks the presenter for the switch list, sending the permission as
 * switch_flag. Toggling a switch shows a loading view and sends that item's key and new value. On
 * success the list is fetched again, and the loading view is dismissed only when that list arrives
 * or an error is reported.
 */
package com.garnevio.dexuan.ui.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.garnevio.commlib.common.SmallLoadingView
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.NotifyUtils
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.contract.NoticeSettingContract
import com.garnevio.dexuan.entity.req.NoticeReq
import com.garnevio.dexuan.entity.resp.NoticeResq
import com.garnevio.dexuan.presenter.NoticeSettingPresenter
import com.garnevio.dexuan.ui.adpter.NoticeSettingAdapter
import kotlinx.android.synthetic.main.activity_notice_setting.*

class NoticeSettingActivity : BaseToolBarActivity(), NoticeSettingContract.View, NoticeSettingAdapter.onSwitchCheckedListener {

    // Created in onCreate with this activity as both view and context, so it exists before
    // onResume calls queryData.
    private lateinit var mPresenter: NoticeSettingContract.Presenter


    private var adapter: NoticeSettingAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_setting)

        mPresenter = NoticeSettingPresenter(this, this)
        initView()
    }

    //查询消息设置
    private fun queryData() {
        val req = NoticeReq()
        req.token = UserInfoManager.getInstance().token
        // The server gets the system permission state with every list query, e.g. notifications
        // turned off at system level sends "0".
        req.switch_flag = if (NotifyUtils.checkNotifyEnable(mContext)) "1" else "0"
        mPresenter.getNoticeList(req)
    }

    private fun initView() {
        setToolBarTitle("消息设置")
        switchRv.setHasFixedSize(true)

        switchRv.layoutManager = LinearLayoutManager(mContext)

        // Starts empty; rows come from onGetNoticeListSuccess, and the enable flag is updated
        // again by checkNotify on each resume.
        adapter = NoticeSettingAdapter(arrayListOf(), NotifyUtils.checkNotifyEnable(mContext))
        adapter?.listener = this
        switchRv.adapter = adapter


    }

    override fun onResume() {
        super.onResume()
        checkNotify()
        queryData()
    }

    private fun checkNotify() {
        if (NotifyUtils.checkNotifyEnable(mContext)) {
            ivNotice.setViewVisible(false)
            tvNotice.text = "已开启"
        } else {

            ivNotice.setViewVisible(true)
            tvNotice.text = "去开启"
        }

        llNotice.setClickListener {
            NotifyUtils.open(mContext)
        }

        //把系统通知开关状态同步给列表
        adapter?.setNotifyEnable(NotifyUtils.checkNotifyEnable(mContext))
    }

    override fun onGetNoticeListSuccess(resq: List<NoticeResq>?) {
        SmallLoadingView.cancelLoading()
        // A null list keeps the rows already shown.
        if (resq != null) {
            adapter?.setNewData(resq)
        }
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        SmallLoadingView.cancelLoading()
    }

    override fun onSettingNoticeSuccess() {
        queryData()
    }

    //开关被点击
    override fun onSwitchChecked(isChecked: Boolean, item: NoticeResq) {
        SmallLoadingView.showLoading(this)
        val req = NoticeReq()
        req.token = UserInfoManager.getInstance().token
        req.field_k = item.key
        req.field_v = if (isChecked) "1" else "0"
        mPresenter.switchNotice(req)
    }
}
