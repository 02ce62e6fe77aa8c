/*
 * Shows a paged earnings-detail list that can be filtered by status, type and month, with
 * pull-to-refresh and load-more paging. On creation it builds the presenter and wires the list and
 * filter controls. It then asks the presenter for the filter options and for page one. The options
 * arrive in onGetMoneyChooseTypeSuccess and are kept in chooseTypeResp, which the status and type
 * pickers read. The three filter fields and the page counter are the shared state every query
 * reads, and any new filter or month restarts from page one.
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
import com.bigkoo.pickerview.view.TimePickerView
import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.TimeUtil
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.contract.MoneyManagerContract
import com.garnevio.dexuan.entity.req.MoneyManagerReq
import com.garnevio.dexuan.entity.resp.MoneyChooseTypeResp
import com.garnevio.dexuan.entity.resp.MoneyManagerListResp
import com.garnevio.dexuan.presenter.MoneyManagerPresenter
import com.garnevio.dexuan.ui.adpter.MoneyManagerListAdapter
import com.garnevio.dexuan.window.MoneyChoosePop
import kotlinx.android.synthetic.main.activity_money_manager.*
import java.util.ArrayList
import java.util.Calendar

/**
 * 收益明细
 */
class MoneyManageActivity : BaseToolBarActivity(), MoneyManagerContract.View,
    MoneyChoosePop.onTagClickListener {
    private lateinit var mPresenter: MoneyManagerPresenter
    private lateinit var mAdapter: MoneyManagerListAdapter

    /**
     * Holds the value of the selected type option, compared against each option's value to mark
     * and label the current choice.
     */
    private var type = "0" //类型，类型查询
    private var status = "0"  //状态查询
    private var time = "" //时间查询

    /**
     * Stays null until the filter options load; the status and type rows ignore taps while it is
     * null or their list is empty, and showChoosePop's !! relies on that check.
     */
    private var chooseTypeResp: MoneyChooseTypeResp? = null

    companion object {
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, MoneyManageActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_money_manager)
        mPresenter = MoneyManagerPresenter(this, this)
        initData()
        // initView must run before refreshData because the list callback writes into mAdapter, a
        // lateinit field that initView sets.
        initView()
        initListener()
        querySearchData()
        refreshData()
    }

    private fun initData() {

    }

    private fun initListener() {
        tvTime.setClickListener {
            chooseData(tvTime)
        }

        llStatus.setClickListener {
            // The safe call means taps that come before the options load, or while the list is
            // empty, do nothing.
            if (!chooseTypeResp?.status.isNullOrEmpty()) {
                showChoosePop("status")
            }

        }

        llType.setClickListener {
            if (!chooseTypeResp?.type.isNullOrEmpty()) {
                showChoosePop("type")
            }

        }
    }

    /**
     * sta is either "status" or any other string, which is treated as type; MoneyChoosePop passes
     * the same tag back to onTagClick to decide which filter changes.
     */
    private fun showChoosePop(sta: String) {
        val data: ArrayList<MoneyChooseTypeResp.ChooseTypeBean> = ArrayList()
        if (sta == "status") {
            chooseTypeResp!!.status.forEach {
                // isSelected is written onto the beans held in chooseTypeResp itself, so each
                // opening re-marks the current choice.
                it.isSelected = it.value == status
                data.add(it)
            }
        } else {
            chooseTypeResp!!.type.forEach {
                it.isSelected = it.value == type
                data.add(it)
            }
        }
        val window = MoneyChoosePop(this, data, sta)
        window.setListener(this)
        window.show(llChoose)
    }

    private fun initView() {
        setToolBarTitle("收益明细")
        refresh.setOnRefreshListener { refreshData() }

        val mInflater = LayoutInflater.from(mContext)
        val emptyView = mInflater.inflate(R.layout.empty_view, moneyRv.parent as ViewGroup, false)

        val tvEmpty = emptyView.findViewById<TextView>(R.id.tvEmptyMsg)
        val moneyIcon = emptyView.findViewById<ImageView>(R.id.imgEmpty)
        moneyIcon.setImageResource(R.drawable.ic_empty_money)
        tvEmpty.text = "暂无明细 ～"

        moneyRv.setHasFixedSize(true)
        moneyRv.layoutManager = LinearLayoutManager(mContext)
        mAdapter = MoneyManagerListAdapter(ArrayList())
        moneyRv.adapter = mAdapter
        mAdapter.emptyView = emptyView
        // The page number is advanced before querying, and onError steps it back if that load
        // fails.
        mAdapter.setOnLoadMoreListener({
            mPageNo++
            queryData()
        }, moneyRv)
    }
    private fun chooseData(textView: TextView) {
        val selectedDate: Calendar = Calendar.getInstance()
        // If the label already holds a picked month in Y-M form, the picker opens on it; otherwise
        // it opens on the current time.
        if (textView.text.toString().isNotEmpty() && textView.text.toString().contains("-")) {
            val split = textView.text.toString().split("-")
            if (split.isNotEmpty()) {
                // Text Y-M sets year Y, month index M-1 and day 1, because Calendar months start
                // at 0.
                selectedDate.set(split[0].toInt(), split[1].toInt() - 1, 1)
            }
        }
        val startDate: Calendar = Calendar.getInstance()
        val endDate: Calendar = Calendar.getInstance()
        // The picker range runs from this fixed startDate to endDate, which holds the moment the
        // picker was built.
        startDate.set(2021, 0, 1)
        //时间选择器
        val pvTime: TimePickerView =
            TimePickerBuilder(this) { date, v ->//选中事件回调
                textView.text = TimeUtil.formatTime(date, "yyyy-MM")
                // The month is stored exactly as shown in yyyy-MM form, so later queries send that
                // text.
                time = textView.text.toString()
                refreshData()
            }
                .setType(
                    booleanArrayOf(
                        true, true, false,
                        false, false, false
                    )
                ) //分别对应年月日时分秒
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setTitleText("")
                .setTitleBgColor(Color.WHITE)
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.theme_black))
                .setCancelColor(ContextCompat.getColor(mContext, R.color.colorHintText))
                .setBgColor(Color.WHITE)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build()
        pvTime.show(tvTime, true)


    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        mPageNo = 1
        queryData()
    }

    /**
     * Each request is built fresh from the page and filters current at the time of the call; time
     * stays empty until a month is picked.
     */
    private fun queryData() {
        val moneyManagerReq = MoneyManagerReq()
        moneyManagerReq.pageNo = mPageNo
        moneyManagerReq.month = time
        moneyManagerReq.status = status
        moneyManagerReq.type = type
        mPresenter.getMoneyManagerList(moneyManagerReq)
    }

    private fun querySearchData() {
        val req = BaseRequest()
        req.shopId = UserInfoManager.getInstance().shopId
        req.token = UserInfoManager.getInstance().token
        mPresenter.getMoneyChooseType(req)
    }

    override fun onGetMoneyChooseTypeSuccess(resq: MoneyChooseTypeResp?) {
        chooseTypeResp = resq
        // Each label comes from the option whose value matches the current filter, which starts as
        // "0". If no option matches, or the response is null, fixed default text is shown.
        tvStatus.text =
            resq?.status?.firstOrNull { it.value == status }?.title ?: "全部状态"
        tvType.text =
            resq?.type?.firstOrNull { it.value == type }?.title ?: "类型"
    }

    override fun onGetMoneyManagerListSuccess(resq: MoneyManagerListResp) {
        // The spinner is cleared first so it stops on every success, whichever branch follows.
        refresh.isRefreshing = false
        // 头部统计
        tvTotalMoney.text = resq.totalRebate

        // Page one replaces the list and later pages append. listCount is compared with the page
        // number as a page total: below it, loading stays enabled; otherwise the footer shows the
        // end. For example, with listCount 3, page 2 completes and page 3 ends.
        if (mPageNo == 1) {
            mAdapter.setNewData(resq.list)
            if (resq.listCount == 1) {
                mAdapter.loadMoreEnd()
            }
        } else {
            if (mPageNo < resq.listCount) {
                mAdapter.addData(resq.list)
                mAdapter.loadMoreComplete()
            } else {
                mAdapter.addData(resq.list)
                mAdapter.loadMoreEnd()
            }
        }
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // The spinner is cleared on every failure, including failures during a pull-to-refresh.
        refresh.isRefreshing = false
        // A failed load-more goes back to the page it asked for; its footer offers a retry.
        if (mAdapter.isLoading) {
            mPageNo--
            mAdapter.loadMoreFail()
        }
    }

    /**
     * 点击筛选事件
     */
    override fun onTagClick(sta: String, info: MoneyChooseTypeResp.ChooseTypeBean) {
        if (sta == "status") {
            tvStatus.text = info.title
            status = info.value
        } else {
            tvType.text = info.title
            type = info.value
        }
        // A changed filter alters the whole result set, so paging restarts from page one.
        refreshData()
    }
}
