/*
 * Shows a paged list of messages of one type and lets the user open a message or mark messages as
 * read. Queries go through HomeMsgPresenter, which answers through the HomeMsgContract.View
 * callbacks. onGetMsgListSuccess then replaces or appends adapter data depending on the shared
 * page counter mPageNo. refreshMsg resets that counter to 1 and runs on startup, on
 * pull-to-refresh and on each ReadMessageEvent. Mark-all-read is reachable from a toolbar text
 * item and from tvAllRead, and it asks for confirmation before sending one read request for the
 * whole type.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.common.Constant
import com.garnevio.commlib.interf.OnDialogClickListener
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.comm.HintDialog
import com.garnevio.dexuan.contract.HomeMsgContract
import com.garnevio.dexuan.entity.event.ReadMessageEvent
import com.garnevio.dexuan.entity.req.AdminMessageReq
import com.garnevio.dexuan.entity.req.ReadMessageReq
import com.garnevio.dexuan.entity.resp.HomeBanner
import com.garnevio.dexuan.entity.resp.HomeMsgResp
import com.garnevio.dexuan.entity.resp.MessageTypeResq
import com.garnevio.dexuan.presenter.HomeMsgPresenter
import com.garnevio.dexuan.ui.adpter.HomeMsgAdapter
import com.garnevio.dexuan.utils.AdClickUtils
import kotlinx.android.synthetic.main.activity_home_msg_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeMsgListActivity : BaseToolBarActivity(), HomeMsgContract.View {

    private lateinit var mPresenter: HomeMsgPresenter
    private lateinit var msgAdapter: HomeMsgAdapter
    /**
     * Sent as the type on both list and read-all requests; it stays empty when the launching
     * Intent lacks the extra.
     */
    private var typeId = "" //消息类型
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_msg_list)
        // Created before initData, because initData calls refreshMsg, which uses mPresenter.
        mPresenter = HomeMsgPresenter(this, this)
        // The registration lasts until onDestroy unregisters it.
        EventBus.getDefault().register(this)
        initData()
        initView()
        initListener()
        addTextMenu(mToolbar)
    }

    /**
     * MAIN thread mode delivers the event on the main thread, where the refresh can touch the
     * views; any posted ReadMessageEvent reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun readAddEvent(event: ReadMessageEvent) {
        refreshMsg()
    }

    private fun initListener() {
        tvAllRead.setClickListener{
            readAll()
        }
    }

    private fun readAll() {
        // Only the confirm button leads to readAllMsg; cancel does nothing.
        HintDialog.showHintDialog(this@HomeMsgListActivity, "全部标记已读", "将此列表的未读消息全部标记\n已读状态？", "确定", "取消"
                , object : OnDialogClickListener {
            override fun onSureClick() {
                readAllMsg()
            }

            override fun onCancleClick() {

            }
        })
    }

    private fun readAllMsg() {
        val readMessageReq = ReadMessageReq()
        readMessageReq.token = UserInfoManager.getInstance().token
        // No msg_id is set here, so the request covers the whole type, unlike the per-item read in
        // the click handler.
        readMessageReq.type = typeId
        mPresenter.readMsg(readMessageReq)
    }

    private fun initView() {
        val layoutInflater = LayoutInflater.from(mContext)
        // Passing the parent with attachToRoot false resolves the layout params without adding the
        // view to the parent.
        val emptyView = layoutInflater.inflate(R.layout.empty_view, msgRv.parent as ViewGroup, false)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tip_msg)
        val ivEmpty = emptyView.findViewById<ImageView>(R.id.iv_empty)
        ivEmpty.setImageResource(R.drawable.ic_empty_comm)
        tvEmpty.text = "暂时没有内容～"
        msgRv.setHasFixedSize(true)
        msgRv.layoutManager = LinearLayoutManager(mContext)
        msgAdapter = HomeMsgAdapter(ArrayList())
        // The adapter shows this view whenever its data list is empty.
        msgAdapter.setEmptyView(emptyView)
        msgRv.adapter = msgAdapter
        // mPageNo already points at the next page after each successful load
        msgAdapter.setOnLoadMoreListener({
            queryMsgList()
        }, msgRv)
    }

    private fun initData() {
        typeId = intent.getStringExtra(TYPE_ID).orEmpty()
        val title = intent.getStringExtra(TITLE).orEmpty()
        setToolBarTitle(title)
        refreshMsg()
        refresh.setOnRefreshListener {
            refreshMsg()
        }
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // The refresh spinner stops on failure, and mPageNo is left unchanged, so the next
        // load-more asks for the same page again.
        refresh.isRefreshing = false
    }

    private fun refreshMsg() {
        // Resetting to 1 makes onGetMsgListSuccess replace the list rather than append to it.
        mPageNo = 1
        queryMsgList()
    }

    /**
     * 请求消息列表
     */
    private fun queryMsgList() {
        val adminMessageReq = AdminMessageReq()
        adminMessageReq.pageNo = mPageNo
        adminMessageReq.token = UserInfoManager.getInstance().token
        adminMessageReq.type = typeId
        mPresenter.getMsgList(adminMessageReq)
    }


    override fun onGetMsgTypeListSuccess(resp: List<MessageTypeResq>) {}

    override fun onGetMsgListSuccess(resq: HomeMsgResp) {
        llAllRead.setViewVisible(false)
        refresh.isRefreshing = false
        // On the first page the data is replaced; the page also ends load-more when listCount
        // equals 1.
        if (mPageNo == 1) {
            msgAdapter.setNewData(resq.messages)
            if (resq.listCount == 1)
                msgAdapter.loadMoreEnd()
        } else {
            // On later pages, a page shorter than Constant.PAGE_SIZE ends paging; for example,
            // with a PAGE_SIZE of 10, a page of 7 is appended and loadMoreEnd(false) keeps the end
            // footer visible.
            if (resq.messages.size < Constant.PAGE_SIZE) {
                msgAdapter.addData(resq.messages)
                msgAdapter.loadMoreEnd(false)
            } else {
                msgAdapter.addData(resq.messages)
                msgAdapter.loadMoreComplete()
            }
        }
        // A new listener is installed on each successful load and replaces the earlier one.
        msgAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // The cast relies on every adapter item being a MessagesBean.
                val messagesBean = adapter.data[position] as HomeMsgResp.MessagesBean
                val homeBanner = HomeBanner()
                // Copying app_type and app_url into a HomeBanner lets the banner click routing
                // open the message.
                homeBanner.app_type = messagesBean.app_type
                homeBanner.app_url = messagesBean.app_url
                AdClickUtils.bannerClick(this@HomeMsgListActivity, homeBanner)
                // The row is marked read and redrawn locally, without waiting for the server
                // response.
                if (messagesBean.is_read == "0") {//未读,发送已读请求
                    val readMessageReq = ReadMessageReq()
                    readMessageReq.token = UserInfoManager.getInstance().token
                    readMessageReq.msg_id = messagesBean.message_id
                    mPresenter.readMsg(readMessageReq)
                    messagesBean.is_read = "1"
                    adapter.notifyItemChanged(position)
                }
            }
        }
        // The counter is raised only after a success, so the next queryMsgList asks for the
        // following page.
        mPageNo++
    }

    private fun addTextMenu(toolbar: Toolbar) {
        // The view is inflated with a null root because its layout params are supplied when it is
        // added to the toolbar.
        val inflate = layoutInflater.inflate(R.layout.menu_only_text, null)
        val action = inflate.findViewById<TextView>(R.id.action_do)
        action.setTextColor(ContextCompat.getColor(this@HomeMsgListActivity, R.color.text_black))
        action.text = "一键已读"
        val params = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // END gravity places the text item at the trailing edge of the toolbar.
        params.gravity = Gravity.END
        toolbar.addView(inflate, params)
        inflate.setClickListener {
                readAll()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {

        const val TYPE_ID = "type_id"
        const val TITLE = "title"

        /**
         * 进入页面
         */
        fun actionStart(context: Context, title: String, typeId: String) {
            // The extras go under TITLE and TYPE_ID, the same keys initData reads back.
            val intent = Intent(context, HomeMsgListActivity::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(TYPE_ID, typeId)
            context.startActivity(intent)
        }
    }
}
