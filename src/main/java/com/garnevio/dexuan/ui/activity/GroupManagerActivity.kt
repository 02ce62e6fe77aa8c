/*
 * Shows a paged, pull-to-refresh list of group members, filtered by a status extra and a
 * year-month, along with total sales and income for that month. The activity builds a
 * UserManageReq from the month shown in tvTime, the page counter mPageNo and status, then hands it
 * to GroupManagerPresenter. The presenter answers through onGetGroupManagerSuccess or onError. The
 * first load, pull-to-refresh and picking a new month all reset mPageNo to 1, while the adapter's
 * load-more listener advances it, so the success callback uses that shared counter to choose
 * between replacing and appending rows.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.TimeUtil
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.contract.GroupManagerContract
import com.garnevio.dexuan.entity.req.UserManageReq
import com.garnevio.dexuan.entity.resp.GroupManagerResp
import com.garnevio.dexuan.presenter.GroupManagerPresenter
import com.garnevio.dexuan.ui.adpter.GroupManagerAdapter
import kotlinx.android.synthetic.main.activity_group_manager.*
import java.util.Calendar

class GroupManagerActivity : BaseToolBarActivity(), GroupManagerContract.View {

    private lateinit var mAdapter: GroupManagerAdapter
    private lateinit var mPresenter: GroupManagerPresenter
    /**
     * Sent with every request and passed to the adapter; onCreate fills it from the STATUS extra
     * and falls back to "1" when the extra is absent.
     */
    private var status: String = ""

    companion object {
        const val STATUS = "status"
        /**
         * The status given here is read back in onCreate under the STATUS key.
         */
        fun actionStart(context: Context, status: String) {
            val intent = Intent(context, GroupManagerActivity::class.java)
            intent.putExtra(STATUS, status)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_manager)
        status = intent.getStringExtra(STATUS) ?: "1"
        mPresenter = GroupManagerPresenter(this, this)
        initView()
        // initData must run before refreshData, because queryData reads the month from tvTime; in
        // the other order the first request would not carry the current month.
        initData()
        refreshData()
        initListener()
    }

    private fun initData() {
        tvTime.text = TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM")
    }


    private fun initListener() {
        tvTime.setClickListener {
            chooseData(tvTime)
        }
    }


    private fun chooseData(tv: TextView) {
        //时间选择器
        val selectedDate = Calendar.getInstance()//系统当前时间
        if (tv.text.toString().isNotEmpty()) {
            val list = tv.text.toString().split("-")
            if (list.isNotEmpty()) {
                // Seeds the picker from the month on screen: "2023-05" gives year 2023, month
                // index 4 (Calendar months start at 0) and day 1.
                selectedDate.set(list[0].toInt(), list[1].toInt() - 1, 1)
            }
        }

        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Selectable months run from January 2021 up to the current date held in endDate.
        startDate.set(2021, 0, 1)

        //时间选择器
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调
            tv.text = TimeUtil.formatTime(date, "yyyy-MM")
            // Choosing a month rewrites tvTime first, so refreshData then queries page 1 of the
            // newly chosen month.
            refreshData()
        })
            .setType(booleanArrayOf(true, true, false, false, false, false))// 只显示年月
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .setTitleSize(20)//标题文字大小
            .setTitleText("")//标题文字
            .setTitleBgColor(Color.WHITE)//标题背景颜色
            .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(false)//是否循环滚动
            .setTitleColor(Color.BLACK)//标题文字颜色
            .setSubmitColor(ContextCompat.getColor(mContext, R.color.theme_black))//确定按钮文字颜色
            .setCancelColor(ContextCompat.getColor(mContext, R.color.colorHintText))//取消按钮文字颜色
            .setBgColor(Color.WHITE)//滚轮背景颜色
            .setDate(selectedDate)// 如果不设置的话，默认是系统时间
            .setRangDate(startDate, endDate)//起始终止年月日设定
            .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
            .isCenterLabel(false) //是否只显示中间的label名称文字，false则每项item全部都带有label。
            .isDialog(false)//是否显示为对话框样式
            .build()
        pvTime.show(tvTime, true)
    }

    /**
     * Resets paging to page 1 and reloads; the first load, pull-to-refresh and the month picker
     * all come through here.
     */
    private fun refreshData() {
        mPageNo = 1
        queryData()
    }

    private fun queryData() {
        val req = UserManageReq()
        req.search_time = tvTime.text.toString()
        req.pageNo = mPageNo
        req.status = status
        mPresenter.getGroupManager(req)
    }

    private fun initView() {
        setToolBarTitle(if (status == "1") "经销商管理" else "合伙人管理")
        groupManagerRv.setHasFixedSize(true)
        groupManagerRv.layoutManager = LinearLayoutManager(mContext)
        val emptyView = LayoutInflater.from(mContext)
            .inflate(R.layout.empty_view, groupManagerRv.parent as ViewGroup, false)
        val tvEmpty: TextView = emptyView.findViewById(R.id.tvEmpty)
        val iv_empty: ImageView = emptyView.findViewById(R.id.ivEmpty)
        tvEmpty.text = "暂无更多信息~"
        iv_empty.setImageResource(R.drawable.ic_empty_comm)
        mAdapter = GroupManagerAdapter(mutableListOf(), status)
        mAdapter.emptyView = emptyView
        groupManagerRv.adapter = mAdapter

        mAdapter.setOnLoadMoreListener({
            // Advances the shared page counter before querying; onError steps it back if this
            // request fails.
            mPageNo++
            queryData()
        }, groupManagerRv)

        refresh.setOnRefreshListener { refreshData() }
    }

    override fun onGetGroupManagerSuccess(response: GroupManagerResp) {
        tvTotalSale.text = response.goods_value
        tvTotalIncom.text = response.income
        // Stops the pull-to-refresh spinner whichever page arrived.
        refresh.isRefreshing = false
        // Page 1 replaces the whole list; listCount is compared with the page number, so it is
        // treated as the page count.
        if (mPageNo == 1) {
            mAdapter.setNewData(response.list)
            if (response.listCount == 1) {
                mAdapter.loadMoreEnd()
            }
        } else {
            // With listCount 3, page 2 appends and keeps load-more open, and page 3 appends and
            // ends load-more.
            if (mPageNo < response.listCount) {
                mAdapter.addData(response.list)
                mAdapter.loadMoreComplete()
            } else {
                mAdapter.addData(response.list)
                mAdapter.loadMoreEnd()
            }
        }

    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        refresh.isRefreshing = false
        // A failed load-more goes back to the page it asked for; its footer offers a retry.
        if (mAdapter.isLoading) {
            mPageNo--
            mAdapter.loadMoreFail()
        }
    }

}
