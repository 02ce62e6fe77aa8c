/*
 * Shows a home messages screen: a four-column grid of message types above a paged list of
 * messages, with pull-to-refresh reloading both. Each request is built with the stored user token
 * and handed to HomeMsgPresenter, which answers through onGetMsgTypeListSuccess,
 * onGetMsgListSuccess or onError. The page counter mPageNo is shared state across these calls:
 * refreshMsg sets it to 1, load-more raises it before asking, and onError lowers it again when a
 * load-more fails. EventBus events re-query the type grid when a message is read and reload the
 * list after a payment.
 */
package com.garnevio.dexuan.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.common.Constant
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.DeviceUtil
import com.garnevio.commlib.util.NotifyUtils
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.commlib.view.MySwipeRefreshLayout
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseFragment
import com.garnevio.dexuan.contract.HomeMsgContract
import com.garnevio.dexuan.entity.event.PayEvent
import com.garnevio.dexuan.entity.event.ReadMessageEvent
import com.garnevio.dexuan.entity.req.AdminMessageReq
import com.garnevio.dexuan.entity.req.ReadMessageReq
import com.garnevio.dexuan.entity.resp.HomeBanner
import com.garnevio.dexuan.entity.resp.HomeMsgResp
import com.garnevio.dexuan.entity.resp.MessageTypeResq
import com.garnevio.dexuan.presenter.HomeMsgPresenter
import com.garnevio.dexuan.ui.activity.H5Activity
import com.garnevio.dexuan.ui.activity.HomeMsgListActivity
import com.garnevio.dexuan.ui.adpter.HomeMsgAdapter
import com.garnevio.dexuan.ui.adpter.HomeMsgTypeAdapter
import com.garnevio.dexuan.utils.AdClickUtils

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeMsgFragment : BaseFragment(), HomeMsgContract.View {

    private lateinit var mPresenter: HomeMsgPresenter
    companion object {
        fun newInstance(): HomeMsgFragment {
            return HomeMsgFragment()
        }
    }
    private lateinit var msgAdapter: HomeMsgAdapter
    private lateinit var typeAdapter: HomeMsgTypeAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_msg, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkNotify()
        // The presenter must exist before initRv, queryMsgType and refreshMsg run, since all of
        // them can reach mPresenter.
        mPresenter = HomeMsgPresenter(mContext, this)
        // EventBus rejects registering the same subscriber twice, so the check keeps a recreated
        // view from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        initRv()
        queryMsgType()
        refreshMsg()
    }

    private fun initRv() {
        requireView().findViewById<RecyclerView>(R.id.msgTypeRv).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.msgTypeRv).layoutManager =
            GridLayoutManager(mContext, 4)
        // Both adapters start empty and are filled only by the presenter callbacks.
        typeAdapter = HomeMsgTypeAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.msgTypeRv).adapter = typeAdapter

        val mInflater = LayoutInflater.from(mContext)
        // The list's parent is passed only so the layout params resolve; attachToRoot false keeps
        // the view out of that parent until the adapter shows it.
        val emptyView =
            mInflater.inflate(
                R.layout.empty_view,
                requireView().findViewById<RecyclerView>(R.id.msgRv).parent as ViewGroup,
                false
            )
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tvEmpty)
        val ivEmpty = emptyView.findViewById<ImageView>(R.id.ivEmpty)
        ivEmpty.setImageResource(R.drawable.ic_empty_comm)
        tvEmpty.text = "暂时没有动态～"

        requireView().findViewById<RecyclerView>(R.id.msgRv).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.msgRv).layoutManager = LinearLayoutManager(mContext)
        msgAdapter = HomeMsgAdapter(ArrayList())
        msgAdapter.setEmptyView(emptyView)
        requireView().findViewById<RecyclerView>(R.id.msgRv).adapter = msgAdapter
        // The page is raised before the request, so a failure in onError can step it back and a
        // retry asks for the same page again. For example, loading page 2 and failing returns
        // mPageNo to 1, and the next load-more asks for 2 again.
        msgAdapter.setOnLoadMoreListener({
            mPageNo++
            queryMsgList()
        }, requireView().findViewById<RecyclerView>(R.id.msgRv))
    }

    /**
     * 初始化页面title
     */
    private fun initView() {
        // Top padding equal to the status bar height keeps the title row below the status bar.
        requireView().findViewById<LinearLayout>(R.id.llTopTitle).setPadding(
            0, DeviceUtil(mContext).statusBarHeight, 0, 0
        )
        val ivBack = requireView().findViewById<ImageView>(R.id.back)
        ivBack.setViewVisible(false)
        val tvTitle = requireView().findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "动态"
        // Pulling to refresh reloads the type grid and the first message page together.
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refresh)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    queryMsgType()
                    refreshMsg()
                }
            })
    }

    private fun refreshMsg() {
        // Page 1 makes onGetMsgListSuccess replace the list rather than append to it.
        mPageNo = 1
        queryMsgList()
    }

    private fun queryMsgList() {
        val req = AdminMessageReq()
        req.pageNo = mPageNo
        req.token = UserInfoManager.getInstance().token
        mPresenter.getMsgList(req)
    }

    private fun queryMsgType() {
        val req = BaseRequest()
        req.token = UserInfoManager.getInstance().token
        mPresenter.getMsgTypeList(req)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again, it re-checks the notification setting and the type
        // grid, but the message list is left as it was.
        if (!hidden) {
            checkNotify()
            queryMsgType()
        }
    }

    private fun checkNotify() {
        // Returns early when the inflated layout has no llNotify view.
        if (requireView().findViewById<LinearLayout>(R.id.llNotify) == null) {
            return
        }
        // The banner shows only while notifications are disabled.
        requireView().findViewById<LinearLayout>(R.id.llNotify).setViewVisible(!NotifyUtils.checkNotifyEnable(mContext)
        )
        // Closing the banner hides it until the next checkNotify call, which shows it again if
        // notifications are still off.
        requireView().findViewById<ImageView>(R.id.ivHintNotify).setClickListener {
            requireView().findViewById<LinearLayout>(R.id.llNotify).setViewVisible(false)
        }

        requireView().findViewById<TextView>(R.id.tvOpenNotify).setClickListener {
            NotifyUtils.open(mContext)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun readAddEvent(event: ReadMessageEvent) {
        // A message read elsewhere only re-queries the type grid, not the list.
        queryMsgType()
    }

    /**
     * 支付成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payDone(event: PayEvent) {
        // A finished payment reloads the list from page 1.
        refreshMsg()
    }

    /**
     * 请求失败
     */
    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Any failure stops the refresh spinner, whichever request failed.
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refresh).isRefreshing = false
        // A failed load-more goes back to the page it asked for; its footer offers a retry.
        if (msgAdapter.isLoading) {
            mPageNo--
            msgAdapter.loadMoreFail()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This is paired with the registration in onViewCreated, so a recreated view can register
        // again.
        EventBus.getDefault().unregister(this)
    }

    override fun onGetMsgTypeListSuccess(resp: List<MessageTypeResq>) {
        typeAdapter.setNewData(resp)
        // The click listener is set again on every success, and each new one replaces the previous
        // one.
        typeAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as MessageTypeResq
            // Type "14" opens app_url in H5Activity with an empty title, or an empty URL when
            // app_url is null. Type "15" does nothing. Any other type opens the list screen for
            // that type's title and id.
            if (item.app_type == "14") {
                H5Activity.actionStart(
                    mContext, "", item.app_url ?: ""
                )
            } else if (item.app_type == "15") {
                // 类型 15 不做跳转
            } else {
                HomeMsgListActivity.actionStart(
                    mContext, item.title, item.id
                )
            }

        }
    }

    override fun onGetMsgListSuccess(resq: HomeMsgResp) {
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refresh).isRefreshing = false
        // On the first page, a listCount of 1 ends load-more at once, so no page 2 is requested.
        if (mPageNo == 1) {
            msgAdapter.setNewData(resq.messages)
            if (resq.listCount == 1) {
                msgAdapter.loadMoreEnd()
            }
        } else {
            // A later page shorter than PAGE_SIZE is treated as the last one and ends paging. For
            // example, 3 items against a larger PAGE_SIZE are appended and the footer ends, while
            // a full page leaves load-more open.
            if (resq.messages.size < Constant.PAGE_SIZE) {
                msgAdapter.addData(resq.messages)
                msgAdapter.loadMoreEnd()
            } else {
                msgAdapter.addData(resq.messages)
                msgAdapter.loadMoreComplete()
            }
        }
        msgAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as HomeMsgResp.MessagesBean
            // A message click is routed like a banner click, through a HomeBanner carrying only
            // the message's app_url and app_type.
            AdClickUtils.bannerClick(mContext, HomeBanner().apply {
                app_url = item.app_url
                app_type = item.app_type
            })
            // An unread message is reported to the server, then marked "1" locally and its row
            // redrawn without waiting for a reply. Because of this, a second click sends no
            // further read request.
            if (item.is_read == "0") {
                val req = ReadMessageReq()
                req.token = UserInfoManager.getInstance().token
                req.msg_id = item.message_id
                mPresenter.readMsg(req)
                item.is_read = "1"
                adapter.notifyItemChanged(position)
            }
        }
    }
}
