/*
 * Shows a paged, pull-to-refresh list of messages for the type passed in the intent, loading each
 * page through AdminMessagePresenter and taking results in onGetMessageListSuccess. requestData
 * resets mPageNo to 1, and queryData asks for whatever page mPageNo holds. Each successful
 * response replaces or appends data and then advances mPageNo. Messages are marked read one at a
 * time on tap, or all at once from a toolbar text menu after a confirmation dialog. Any
 * ReadMessageEvent received while the activity is registered with EventBus, between onCreate and
 * onDestroy, reloads the list from page 1.
 */
package com.garnevio.dexuan.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.garnevio.commlib.common.Constant
import com.garnevio.commlib.interf.OnDialogClickListener
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.comm.HintDialog
import com.garnevio.dexuan.contract.AdminMessageContract
import com.garnevio.dexuan.entity.event.ReadMessageEvent
import com.garnevio.dexuan.entity.req.AdminMessageReq
import com.garnevio.dexuan.entity.req.ReadMessageReq
import com.garnevio.dexuan.entity.resp.AdminMessageResq
import com.garnevio.dexuan.entity.resp.MessageTypeResq
import com.garnevio.dexuan.presenter.AdminMessagePresenter
import com.garnevio.dexuan.ui.adpter.AdminMessageAdapter
import com.garnevio.dexuan.utils.BannerItemClickUtil

import kotlinx.android.synthetic.main.activity_message_admin.*
import kotlinx.android.synthetic.main.empty_view.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdminMessageActivity:BaseToolBarActivity(),AdminMessageContract.View {
    var mPresenter:AdminMessagePresenter?=null
    var adapter:AdminMessageAdapter?=null
    /**
     * Holds the MESSAGE_TYPE extra, which is null when the extra is absent; requests send "" in
     * that case.
     */
    var type:String?=""
    companion object {
        var MESSAGE_TYPE="message_type"
        var MESSAGE_TITLE="message_title"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_admin)
        // Must be created before requestData, since queryData dereferences mPresenter with !!.
        mPresenter=AdminMessagePresenter(this,this)
        type=intent.getStringExtra(MESSAGE_TYPE)
        EventBus.getDefault().register(this)
        initView()
        requestData()
        addTextMenu(mToolbar)
    }

    private fun addTextMenu(toolBar: Toolbar) {
        val menuView = layoutInflater.inflate(R.layout.menu_only_text, null)
        (menuView.findViewById(R.id.action_do) as TextView).also {
            it.setTextColor(ContextCompat.getColor(this,R.color.text_black))
            it.text="全标已读"
         }
        // The inflated view becomes a direct child of the Toolbar, pinned to its end and matching
        // its height.
        val layoutParams = Toolbar.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.END
        toolBar.addView(menuView, layoutParams)
        menuView.setClickListener {
            // On confirm, the request carries only the token and type, with no msg_id as in the
            // per-item request. Cancel does nothing.
            HintDialog.showHintDialog(this,"全部标记已读","将此列表的未读消息全部标记为已读状态？","确定","取消",object:OnDialogClickListener{
                override fun onSureClick() {
                    val req=ReadMessageReq()
                    req.setToken(UserInfoManager.getInstance().getToken())
                    req.type = type ?: ""
                    mPresenter?.readMessage(req)
                }

                override fun onCancleClick() {
                }

            },true,false)
        }
    }
    /**
     * Delivered on the main thread, so the reload starts from the UI thread like the other
     * requestData calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun readMessage(readMessageEvent: ReadMessageEvent){
        requestData()
    }
    private fun initView() {
        // Falls back to the default title when MESSAGE_TITLE is missing or empty.
        setToolBarTitle(if (isEmpty(intent.getStringExtra(MESSAGE_TITLE)))"消息" else intent.getStringExtra(MESSAGE_TITLE))
        refresh.setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                requestData()
            }
        })
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val emptyView=LayoutInflater.from(mContext).inflate(R.layout.empty_view,recyclerView.parent as ViewGroup,false)
        emptyView.tvEmpty.text="暂时没有内容"
        // Starts with an empty list, so the empty view shows until the first page arrives.
        adapter= AdminMessageAdapter(arrayListOf())
        adapter?.setEmptyView(emptyView)
        adapter?.isFirstOnly(true)
        recyclerView.adapter = adapter
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The cast assumes every adapter item is an AdminMessageResq.
                val item=adapter.data[position] as AdminMessageResq

                // Navigation runs on every tap, whether or not the message was already read.
                BannerItemClickUtil.doAction(
                    item.app_url,
                    item.app_type,
                    mContext,
                    "",
                    "",
                    ""
                )
                // Only items flagged "0" send a read request. The local flag changes to "1" and
                // the row redraws at once, without waiting for the presenter's response.
                if (item.is_read=="0"){
                    val messageReq=ReadMessageReq()
                    messageReq.setToken(UserInfoManager.getInstance().getToken())
                    messageReq.msg_id = item.msg_id
                    mPresenter?.readMessage(messageReq)
                    item.is_read="1"
                    adapter.notifyItemChanged(position)
                }
            }

        })
        // Load-more calls queryData, not requestData, so it requests the page that mPageNo
        // advanced to after the last success.
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                queryData()
            }
        }, recyclerView)
    }
    private fun requestData() {
        mPageNo=1
        queryData()
    }
    private  fun queryData() {
        val req=AdminMessageReq()
        req.setToken(UserInfoManager.getInstance().getToken())
        req.pageNo = mPageNo
        req.type = type ?: ""
        mPresenter!!.getMessageList(req)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Message types are not used here; the empty body only satisfies the contract.
     */
    override fun onGetMessageTypeSuccess(resq: List<MessageTypeResq>) {
        return
    }

    override fun onGetMessageListSuccess(resq: List<AdminMessageResq>) {
        refresh.isRefreshing=false
        // With a PAGE_SIZE of 10, a first page of 7 items replaces the list and ends load-more. A
        // later page of exactly 10 is appended, and load-more stays available.
        if(mPageNo==1){
            adapter!!.setNewData(resq)
            if(resq.size < Constant.PAGE_SIZE){
                adapter!!.loadMoreEnd()
            }
        }else{
            if(resq.size < Constant.PAGE_SIZE){
                adapter!!.addData(resq)
                adapter!!.loadMoreEnd()
            }else{
                adapter!!.addData(resq)
                adapter!!.loadMoreComplete()
            }

        }
        // mPageNo advances only on success, so after a failed load the next query asks for the
        // same page again.
        mPageNo++
    }
}
