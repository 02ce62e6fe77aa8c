/*
 * Shows one customer's header details and a paged list of that customer's orders, keyed by the id
 * passed in through actionStart's intent extra. refreshData and the load-more listener set the
 * inherited mPageNo, queryData sends the id and page to UserManagerPresenter, and the result comes
 * back through onGetUserListOrderSuccess or onError. Refresh sets the page to 1, load-more
 * increments it and a failed load-more decrements it.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.garnevio.commlib.util.GlideUtils
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.contract.UserManagerContract
import com.garnevio.dexuan.entity.req.UserManageReq
import com.garnevio.dexuan.entity.resp.UserManagerOrderResp
import com.garnevio.dexuan.entity.resp.UserManagerResp
import com.garnevio.dexuan.presenter.UserManagerPresenter
import com.garnevio.dexuan.ui.adpter.UserOrderListAdapter

import kotlinx.android.synthetic.main.activity_user_manager_order.*

/**
 * 客户订单列表
 */
class UserManagerOrderActivity : BaseToolBarActivity(), UserManagerContract.View {

    private lateinit var mAdapter: UserOrderListAdapter
    private lateinit var mPresenter: UserManagerPresenter

    private var customerId = ""

    companion object {
        /**
         * The customerId is stored under CUSTOMER_ID, and onCreate reads it back from that key.
         */
        fun acitonStart(context: Context, customerId:String){
            val intent = Intent(context, UserManagerOrderActivity::class.java)
            intent.putExtra(CUSTOMER_ID,customerId)
            context.startActivity(intent)
        }

        const val CUSTOMER_ID = "customer_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_manager_order)
        mPresenter = UserManagerPresenter(this, this);
        // A missing extra becomes an empty string, so customerId is never null.
        customerId = intent.getStringExtra(CUSTOMER_ID).orEmpty()
        initView()
        refreshData()
    }

    private fun initView() {
        refresh.setOnRefreshListener { refreshData() }
        userOrderRv.setHasFixedSize(true)
        userOrderRv.layoutManager = LinearLayoutManager(mContext)
        mAdapter = UserOrderListAdapter(arrayListOf())
        userOrderRv.adapter = mAdapter
        // Advances the page before querying; onError undoes the step on failure.
        mAdapter.setOnLoadMoreListener({
            mPageNo++;
            queryData()
        }, userOrderRv)

    }

    private fun refreshData() {
        mPageNo = 1
        queryData()
    }

    private fun queryData(){
        val req = UserManageReq()
        // Every page request carries the same customer id read in onCreate.
        req.customer_id = customerId
        req.pageNo = mPageNo
        mPresenter.getUserListOrder(req)
    }

    override fun onGetUserListSuccess(resp: UserManagerResp) {
    }

    override fun onGetUserListOrderSuccess(resp: UserManagerOrderResp) {
        // The header is rewritten from user_info on every response, load-more pages included, not
        // only on page 1.
        GlideUtils.displayCircleImg(this,resp.user_info.head_img,headImg)
        tvName.text = resp.user_info.nickname
        tvMobile.text = resp.user_info.phone
        tvTime.text = "最近下单时间："+resp.user_info.last_time
        refresh.isRefreshing = false
        // Page 1 replaces the orders; a listCount of 1 means that page is the last, so the footer
        // ends.
        if(mPageNo == 1){
            mAdapter.setNewData(resp.list)
            if(resp.listCount == 1)
                mAdapter.loadMoreEnd()
        }else{
            // listCount acts as a page count: with listCount 2, page 2 fails the check, appends
            // its orders and ends loading.
            if(mPageNo < resp.listCount){
                mAdapter.addData(resp.list)
                mAdapter.loadMoreComplete()
            }else{
                mAdapter.addData(resp.list)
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
