/*
 * Shows a paged list of platform notification messages (type "1") fetched through
 * AdminMessagePresenter, with pull-to-refresh, load-more, an empty view and a banner asking the
 * user to turn on system notifications. onViewCreated creates the presenter, wires the list and
 * adapter, then asks for page 1. The presenter answers through onGetMessageListSuccess or onError.
 * requestData resets mPageNo to 1 and each successful page raises it, so queryData always asks for
 * the next page. When the fragment becomes visible, it marks all messages of this type read and
 * reloads.
 */
package com.garnevio.dexuan.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnevio.commlib.common.Constant
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.NotifyUtils
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.commlib.view.MySwipeRefreshLayout
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseFragment
import com.garnevio.dexuan.contract.AdminMessageContract
import com.garnevio.dexuan.entity.req.AdminMessageReq
import com.garnevio.dexuan.entity.req.ReadMessageReq
import com.garnevio.dexuan.entity.resp.AdminMessageResq
import com.garnevio.dexuan.entity.resp.MessageTypeResq
import com.garnevio.dexuan.presenter.AdminMessagePresenter
import com.garnevio.dexuan.ui.adpter.NoticeMessageAdapter
import com.garnevio.dexuan.utils.BannerItemClickUtil

/**
 * 通知消息 ( 平台通知
 */

class NoticeMessageFragment : BaseFragment(), AdminMessageContract.View {

    /**
     * Null until onViewCreated, so requests made before then through the ?. calls do nothing.
     */
    private var mPresenter: AdminMessagePresenter? = null

    companion object {
        private val TAG = NoticeMessageFragment::class.java.simpleName
        /**
         * Shared by every instance. It is set when the user dismisses the notification banner and
         * cleared in onDestroyView.
         */
        var isNotifyHint = false
        fun newInstance() : NoticeMessageFragment{
            val fragment = NoticeMessageFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_admin_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before requestData, or the first query is dropped.
        mPresenter = AdminMessagePresenter(mContext, this)
        initView()
        requestData()
        checkNotify()
    }

    override fun onResume() {
        super.onResume()
        checkNotify()
    }

    private fun initView(){

        view!!.findViewById<MySwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
            requestData()
        }
        view!!.findViewById<RecyclerView>(R.id.recycle).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recycle).layoutManager = LinearLayoutManager(mContext)
        //添加空布局
        var inflater = LayoutInflater.from(mContext)
        // Inflated against the RecyclerView's parent for layout params but not attached; the
        // adapter shows it when the list is empty.
        var emptyView = inflater.inflate(R.layout.empty_view_course,(view!!.findViewById<RecyclerView>(R.id.recycle).parent as ViewGroup),false)
        emptyView.findViewById<TextView>(R.id.tvDone).setViewVisible(false)
        emptyView.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.ic_empty_message)
        emptyView.findViewById<TextView>(R.id.tvEmpty).text = "暂时没有内容"
        adapter = NoticeMessageAdapter(ArrayList())
        adapter.isFirstOnly(true)
        adapter.setEmptyView(emptyView)
        view!!.findViewById<RecyclerView>(R.id.recycle).adapter = adapter
        // Load-more calls queryData without resetting mPageNo, so it fetches the page after the
        // last one loaded.
        adapter.setOnLoadMoreListener({ queryData() }, view!!.findViewById<RecyclerView>(R.id.recycle))
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            requestData()
            // A request with only type "1" and no msg_id marks every notice of this type read in
            // one call.
            readAllMsg()
            checkNotify()
        }
    }

    private fun readAllMsg(){
        var readMessageReq = ReadMessageReq()
        readMessageReq.token = UserInfoManager.getInstance()!!.token
        readMessageReq.type = "1"
        mPresenter?.readMessage(readMessageReq)
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        // Page 1 makes onGetMessageListSuccess replace the list instead of appending to it.
        mPageNo = 1
        queryData()
    }

    /**
     * 查询消息列表
     */
    private fun queryData() {
        var adminMessageReq = AdminMessageReq()
        adminMessageReq.token = UserInfoManager.getInstance()!!.token
        adminMessageReq.pageNo = mPageNo
        adminMessageReq.type = "1"
        mPresenter?.getMessageList(adminMessageReq)
    }

    private fun checkNotify(){
        if (view?.findViewById<LinearLayout>(R.id.llNotify) == null)return
        // The banner shows only while system notifications are off and it has not been dismissed.
        // Listeners are set again on each call, replacing earlier ones.
        view!!.findViewById<LinearLayout>(R.id.llNotify).setViewVisible(NotifyUtils.checkNotifyEnable(mContext!!).not() && !isNotifyHint)
        view!!.findViewById<ImageView>(R.id.ivHintNotify).setClickListener {
            view!!.findViewById<LinearLayout>(R.id.llNotify).setViewVisible(false)
            isNotifyHint = true
        }
        view!!.findViewById<TextView>(R.id.tvOpenNotify).setClickListener {
            NotifyUtils.open(mContext!!)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared flag so the banner can appear again next time the view is built.
        isNotifyHint = false
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // mPageNo is left unchanged, so a retry asks for the same page.
        view!!.findViewById<MySwipeRefreshLayout>(R.id.refresh).isRefreshing = false
    }

    override fun onGetMessageListSuccess(resq: List<AdminMessageResq>) {
        view!!.findViewById<MySwipeRefreshLayout>(R.id.refresh).isRefreshing = false
        // Example: if the first page returns fewer than PAGE_SIZE items, the list is replaced,
        // load-more ends and mPageNo becomes 2.
        if (mPageNo == 1) {
            adapter.setNewData(resq)
            if (resq.size < Constant.PAGE_SIZE) {
                adapter.loadMoreEnd()
            }
        } else {
            if (resq.size < Constant.PAGE_SIZE) {
                adapter.addData(resq)
                adapter.loadMoreEnd()
            } else {
                adapter.addData(resq)
                adapter.loadMoreComplete()
            }
        }
        // This runs after every success, including a short last page.
        mPageNo++
        adapter.setOnItemClickListener { adapter, view, position ->
            var adminMessageResq = adapter.data[position] as AdminMessageResq
            BannerItemClickUtil.doAction(adminMessageResq.app_url,adminMessageResq.app_type, mContext!!,"","","")
            // Only "0" counts as unread. Any other value skips the read request.
            if ("0" != adminMessageResq.is_read) return@setOnItemClickListener
            var readMessageReq = ReadMessageReq()
            readMessageReq.token = UserInfoManager.getInstance()!!.token
            readMessageReq.msg_id = adminMessageResq.msg_id
            mPresenter?.readMessage(readMessageReq)
            // The item is marked locally so the row redraws as read without a refetch.
            adminMessageResq.is_read = "1"
            adapter.notifyItemChanged(position)
        }
    }

    override fun onGetMessageTypeSuccess(resq: List<MessageTypeResq>) {
    }

    private lateinit var adapter: NoticeMessageAdapter
}
