/*
 * Shows a paged list of users fetched through UserManagerPresenter, with pull-to-refresh, a
 * load-more footer and an empty-state view. Control goes from refreshData or the load-more
 * listener to queryData, then to the presenter, and comes back through onGetUserListSuccess or
 * onError. The inherited mPageNo is shared by all of them: refresh sets it to 1, load-more
 * increments it and a failed load-more decrements it. Tapping a row opens UserManagerOrderActivity
 * with that row's customer_id.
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
import com.garnevio.dexuan.contract.UserManagerContract
import com.garnevio.dexuan.entity.req.UserManageReq
import com.garnevio.dexuan.entity.resp.UserManagerOrderResp
import com.garnevio.dexuan.entity.resp.UserManagerResp
import com.garnevio.dexuan.presenter.UserManagerPresenter
import com.garnevio.dexuan.ui.adpter.UserManagerAdapter

import kotlinx.android.synthetic.main.activity_user_manager.*

class UserManagerActivity : BaseToolBarActivity(), UserManagerContract.View {

    private lateinit var mAdapter: UserManagerAdapter
    private lateinit var mPresenter: UserManagerPresenter

    companion object {
        /**
         * Passes no extras, so the new screen always starts from page 1 through onCreate.
         */
        fun actionStart(context: Context) {
            val intent = Intent(context, UserManagerActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_manager)
        // Must be assigned before refreshData below, because queryData calls it; reading the
        // lateinit field earlier would throw.
        mPresenter = UserManagerPresenter(this, this);
        initView()
        refreshData()
    }

    private fun initView() {
        setToolBarTitle("客户管理")
        refresh.setOnRefreshListener { refreshData() }
        userManagerRv.setHasFixedSize(true)
        userManagerRv.layoutManager = LinearLayoutManager(mContext)
        // Inflated with the list's parent only for layout params and left unattached, then handed
        // to the adapter as its empty view.
        val emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, userManagerRv.parent as ViewGroup, false)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tvEmpty)
        emptyView.findViewById<ImageView>(R.id.ivEmpty).setImageResource(R.drawable.ic_empty_person)
        tvEmpty.text = "暂无内容"
        mAdapter = UserManagerAdapter(arrayListOf())
        userManagerRv.adapter = mAdapter
        mAdapter.emptyView = emptyView
        // Advances the page before querying; onError steps it back if this request fails.
        mAdapter.setOnLoadMoreListener({
            mPageNo++;
            queryData()
        }, userManagerRv)
    }

    // Pull-to-refresh and the first load both use page 1, so onGetUserListSuccess replaces the
    // list rather than appending.
    private fun refreshData() {
        mPageNo = 1
        queryData()
    }

    private fun queryData(){
        val req = UserManageReq()
        req.pageNo = mPageNo
        mPresenter.getUserList(req)
    }

    override fun onGetUserListSuccess(resp: UserManagerResp) {
        refresh.isRefreshing = false
        // Page 1 replaces the data; when listCount is 1 there are no more pages, so the footer is
        // ended at once.
        if(mPageNo == 1){
            mAdapter.setNewData(resp.list)
            if(resp.listCount == 1)
                mAdapter.loadMoreEnd()
        }else{
            // listCount is compared as a page count: with listCount 3, page 2 appends and keeps
            // loading open, while page 3 appends and ends it.
            if(mPageNo < resp.listCount){
                mAdapter.addData(resp.list)
                mAdapter.loadMoreComplete()
            }else{
                mAdapter.addData(resp.list)
                mAdapter.loadMoreEnd()
            }
        }
        // This is set after each load. position indexes mAdapter.data.
        mAdapter.setOnItemClickListener{ _, _, position ->
            val user = mAdapter.data[position]
            UserManagerOrderActivity.acitonStart(this@UserManagerActivity,user.customer_id)
        }
    }

    override fun onGetUserListOrderSuccess(resp: UserManagerOrderResp) {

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
