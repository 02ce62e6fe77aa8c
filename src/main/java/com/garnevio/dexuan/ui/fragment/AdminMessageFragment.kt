/*
 * Shows the list of admin message categories and refreshes it through AdminMessagePresenter. A
 * refresh runs when the page becomes visible, on pull-to-refresh, or when a ReadMessageEvent
 * arrives on EventBus. onViewCreated creates the presenter and registers on the bus, and
 * onDestroyView unregisters, so refreshData does nothing until the view exists. Results arrive in
 * onGetMessageTypeSuccess, which stops the spinner and replaces the adapter data. A banner asking
 * the user to enable notifications is shown while they are off, unless it was dismissed through
 * the isNotifyHint flag shared with NoticeMessageFragment. Tapping a category opens
 * AdminMessageActivity with that category's id and title.
 */
package com.garnevio.dexuan.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.common.DividerItemDecoration
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.NotifyUtils
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.commlib.view.MySwipeRefreshLayout
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseFragment
import com.garnevio.dexuan.contract.AdminMessageContract
import com.garnevio.dexuan.entity.event.ReadMessageEvent
import com.garnevio.dexuan.entity.resp.AdminMessageResq
import com.garnevio.dexuan.entity.resp.MessageTypeResq
import com.garnevio.dexuan.presenter.AdminMessagePresenter
import com.garnevio.dexuan.ui.activity.AdminMessageActivity
import com.garnevio.dexuan.ui.adpter.MessageTypeAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *    desc   : 管理员通知
 */
class AdminMessageFragment : BaseFragment(), AdminMessageContract.View {


    /**
     * Stays null until onViewCreated; refreshData uses a safe call because of this.
     */
    var mPresenter: AdminMessagePresenter? = null

    companion object {
        fun newInstance(): AdminMessageFragment {
            val fragment = AdminMessageFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_admin_message, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = AdminMessagePresenter(mContext, this)
        // Registration is paired with the unregister in onDestroyView, so a view recreated from
        // the back stack registers only once; registering the same subscriber twice makes EventBus
        // throw.
        EventBus.getDefault().register(this)

        initView()
        checkNotify()
        // A page that became visible before its view existed loads now.
        if (userVisibleHint) refreshData()
    }


    /**
     * This can be called before the view exists; both calls below then return without effect, and
     * onViewCreated repeats them.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            refreshData()
            checkNotify()
        }

    }


    private fun checkNotify() {
        // Does nothing before the view exists, or if the layout has no llNotify.
        if (null == view?.findViewById<LinearLayout>(R.id.llNotify)) return
        // The banner shows only when system notifications are disabled and isNotifyHint is still
        // false.
        setViewVisible(
            requireView().findViewById(
                R.id.llNotify
            ), !NotifyUtils.checkNotifyEnable(
                mContext
            ) && !NoticeMessageFragment.isNotifyHint
        )

        // Listeners are set again on each check, from onResume, visibility and view creation, and
        // each replaces the previous one.
        setClickListener(
            requireView().findViewById(
                R.id.ivHintNotify
            )
        ) {
            setViewVisible(
                requireView().findViewById(
                    R.id.llNotify
                ), false
            )
            // The flag is shared with NoticeMessageFragment, so dismissing the banner here also
            // counts as dismissed for that fragment.
            NoticeMessageFragment.isNotifyHint = true
        }
        setClickListener(requireView().findViewById(R.id.tvOpenNotify)) {
            NotifyUtils.open(mContext)
        }
    }


    /**
     * Checking again on resume updates the banner after the user returns from the notification
     * settings.
     */
    override fun onResume() {
        super.onResume()
        checkNotify()
    }

    var adapter: MessageTypeAdapter? = null



    private fun initView() {
        requireView().findViewById<MySwipeRefreshLayout>(
            R.id.refresh
        ).setOnRefreshListener { refreshData() }

        requireView().findViewById<RecyclerView>(
            R.id.recycle
        ).setHasFixedSize(true)

        requireView().findViewById<RecyclerView>(R.id.recycle).layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recycle).addItemDecoration(
            DividerItemDecoration(mContext, 1, false)
        )

        val inflater = LayoutInflater.from(mContext)
        // The parent is passed only so inflate builds matching layout params; the empty view is
        // not attached to it here.
        val parent = requireView().findViewById<RecyclerView>(
            R.id.recycle
        ).parent as ViewGroup


        val emptyView = inflater.inflate(R.layout.empty_view_course, parent, false)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_empty)
        val tvDone = emptyView.findViewById<TextView>(R.id.tv_done)
        val iv_empty = emptyView.findViewById<ImageView>(R.id.iv_empty)

        setViewVisible(tvDone, false)
        iv_empty.setImageResource(R.drawable.ic_empty_message)
        tvEmpty.text = "暂时没有内容"

        adapter =
            MessageTypeAdapter(ArrayList(), true)
        adapter!!.setEmptyView(emptyView)
        // Item animation plays only the first time each item appears, not on every scroll back.
        adapter!!.isFirstOnly(true)

        requireView().findViewById<RecyclerView>(
            R.id.recycle
        ).adapter = adapter

        adapter!!.setOnItemClickListener { adapter, _, position ->
            val intent = Intent(mContext, AdminMessageActivity::class.java)
            // The cast holds because the adapter only ever receives MessageTypeResq lists from
            // onGetMessageTypeSuccess.
            intent.putExtra(AdminMessageActivity.MESSAGE_TYPE, (adapter.data[position] as MessageTypeResq).id)
            intent.putExtra(AdminMessageActivity.MESSAGE_TITLE, (adapter.data[position] as MessageTypeResq).title)
            startActivity(intent)
        }

    }

    /**
     * Delivered on the main thread, so refreshData and the later view updates run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun readMessage(readMessageEvent: ReadMessageEvent) {
        refreshData()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun refreshData() {
        // Before onViewCreated there is no presenter yet; onViewCreated loads then.
        mPresenter?.getMessageType(
            BaseRequest().apply {
                token = UserInfoManager.getInstance().token
            }
        )

    }

    override fun onGetMessageListSuccess(resq: List<AdminMessageResq>) {

    }

    override fun onGetMessageTypeSuccess(resq: List<MessageTypeResq>) {
        // Stops the spinner whether the refresh came from a pull, visibility or an event.
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refresh).isRefreshing = false
        // Replaces the whole list; an empty result shows the "no content" empty view built in
        // initView.
        adapter!!.setNewData(resq)
    }


}
