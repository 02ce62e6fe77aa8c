/*
 * Shows the rebate list and its total profit, paged through RebateManagerPresenter.
 * Pull-to-refresh resets the page number to 1 and load-more advances it. Both then call queryData,
 * which sends a PageRequest for mPageNo. The presenter answers through onGeRebateListSuccess or
 * onError. mPageNo is the shared state: the result handler compares it with listCount to decide
 * whether to replace the list, append to it or end load-more.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.contract.RebateManagerContract
import com.garnevio.dexuan.entity.req.PageRequest
import com.garnevio.dexuan.entity.resp.RebateListResp
import com.garnevio.dexuan.presenter.RebateManagerPresenter
import com.garnevio.dexuan.ui.adpter.RebateManagerAdapter
import kotlinx.android.synthetic.main.activity_rebate_manager.*

/**
 * 返利管理
 */
class RebateManagerActivity : BaseToolBarActivity(), RebateManagerContract.View {

    private lateinit var mPresenter: RebateManagerPresenter
    private lateinit var mAdapter: RebateManagerAdapter

    companion object {
        //启动页面
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, RebateManagerActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rebate_manager)
        mPresenter = RebateManagerPresenter(this, this)
        initView()
        refreshData()
    }

    private fun initView() {
        refresh.setOnRefreshListener {
            refreshData()
        }
        val inflate = LayoutInflater.from(mContext)
        // Inflated against the list's parent without attaching; the adapter shows it when it has
        // no rows.
        val emptyView = inflate.inflate(R.layout.empty_view,
            rebateRv.parent as ViewGroup, false)
        val textView = emptyView.findViewById<TextView>(R.id.empty_text_view)
        val imageView = emptyView.findViewById<ImageView>(R.id.empty_img_view)
        imageView.setImageResource(R.drawable.ic_empty_money)
        textView.text = "暂无明细 ～"
        rebateRv.setHasFixedSize(true)
        rebateRv.layoutManager = LinearLayoutManager(mContext)
        mAdapter = RebateManagerAdapter(ArrayList())
        mAdapter.emptyView = emptyView
        rebateRv.adapter = mAdapter
        // The page number is advanced before the query, and onError steps it back if that load
        // fails.
        mAdapter.setOnLoadMoreListener({
            mPageNo++
            queryData()
        }, rebateRv)
    }

    // Starting from page 1 makes the success handler replace the list instead of appending to it.
    private fun refreshData() {
        mPageNo = 1
        queryData()
    }

    private fun queryData() {
        val request = PageRequest()
        request.pageNo = mPageNo
        mPresenter.getRebateList(request)
    }

    override fun onGeRebateListSuccess(resq: RebateListResp) {
        refresh.isRefreshing = false
        // A null total is shown as 0.
        tvTotalMoney.text = resq.total_profit ?: "0"
        // listCount is compared with the page number as a page count. With listCount 3, page 2
        // appends and keeps load-more open, while page 3 appends and ends it. On the first page,
        // load-more ends only when listCount is exactly 1.
        if (mPageNo == 1) {
            mAdapter.setNewData(resq.list)
            if (resq.listCount == 1) {
                mAdapter.loadMoreEnd()
            }
        } else { //加载更多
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
        refresh.isRefreshing = false
        // A failed load-more goes back to the page it asked for; its footer offers a retry.
        if (mAdapter.isLoading) {
            mPageNo--
            mAdapter.loadMoreFail()
        }
    }
}
