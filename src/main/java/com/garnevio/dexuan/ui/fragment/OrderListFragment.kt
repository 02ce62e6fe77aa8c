/*
 * Shows one status tab of the user's order list. It fetches pages through OrderPresenter and
 * renders them in an OrderListAdapter with pull-to-refresh and load-more. Every fetch goes through
 * refreshData or the load-more listener into requestData, which builds an OrderListReq from state,
 * buyType and the shared mPageNo. The presenter answers through onGetOrderListSuccess or onError.
 * Row buttons arrive in onAction, which opens screens, shows confirm dialogs or calls the
 * presenter, and refund checks come back in onCheckOrderRefundSuccess. The presenter is created
 * and EventBus is registered in onViewCreated, before the first request, and EventBus is
 * unregistered in onDestroyView.
 */
package com.garnevio.dexuan.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.commlib.common.Constant
import com.garnevio.commlib.interf.OnDialogClickListener
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.SPUtil
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.commlib.view.MySwipeRefreshLayout
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseFragment
import com.garnevio.dexuan.comm.HintDialog
import com.garnevio.dexuan.contract.OrderContract
import com.garnevio.dexuan.contract.OrderContract.Action
import com.garnevio.dexuan.entity.event.MotifycardEvent
import com.garnevio.dexuan.entity.req.OrderListReq
import com.garnevio.dexuan.entity.req.OrderReq
import com.garnevio.dexuan.entity.resp.OrderDescResq
import com.garnevio.dexuan.entity.resp.OrderListResq
import com.garnevio.dexuan.entity.resp.OrderListResq.ListBean
import com.garnevio.dexuan.entity.resp.WuliuGoodsBean
import com.garnevio.dexuan.presenter.OrderPresenter
import com.garnevio.dexuan.ui.activity.GoodsPayActivity
import com.garnevio.dexuan.ui.activity.OrderDetailActivity
import com.garnevio.dexuan.ui.activity.WuliuDetailActivity
import com.garnevio.dexuan.ui.adpter.OrderListAdapter
import com.garnevio.dexuan.ui.adpter.OrderListAdapter.OrderListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderListFragment : BaseFragment(), OrderContract.View, OrderListener {

    companion object {
        /**
         * Stores the status under the "state" key, which initData reads back; a fragment built
         * without this factory and with no arguments makes initData throw on arguments!!.
         */
        fun newInstance(state: String): OrderListFragment {
            val frag = OrderListFragment()
            val bundle = Bundle()
            bundle.putString("state", state)
            frag.arguments = bundle
            return frag
        }
    }

    /**
     * Sent as buy_type with every list request; onReShow clears it and reRefreshBuyType sets it.
     */
    var buyType = ""
    /**
     * Order status filter sent with each request; it comes from the "state" argument or from a tab
     * position in onReShow.
     */
    var state = ""
    var adapter: OrderListAdapter? = null
    /**
     * Views inside the adapter's empty view, set once in initView.
     */
    private var iv_empty: ImageView? = null
    private var tvEmpty: TextView? = null
    /**
     * Created in onViewCreated; the !! calls in the dialog and action callbacks assume the view
     * has already been created.
     */
    var mPresenter: OrderPresenter? = null

    override fun onCheckOrderRefundSuccess(resq: OrderDescResq, req: OrderReq) {
        // Ends the spinner started by the REFUND or MOTIFY_ADDRESS action before any dialog
        // appears.
        hideLoading()
        // Flag "-1" with status "1" opens the order detail screen, and flag "-1" with any other
        // status shows a fixed hint. Any other flag shows resq.desc, with a two-button dialog only
        // when status is "1".
        if (resq.flag == "-1") {
            when (resq.status) {
                "1" -> {
                    val intent = Intent(mContext, OrderDetailActivity::class.java)
                    intent.putExtra(OrderDetailActivity.ORDER_ID, req.orderId)
                    mContext.startActivity(intent)
                }
                else -> {
                    HintDialog.showHintDialog(mActivity, "提示", "当前订单不支持修改地址,\n如有疑问，请联系客服", "好的", "", null, false)
                }
            }
        } else {
            when (resq.status) {
                "1" -> {
                    HintDialog.showHintDialog(mActivity, "退款", resq.desc, "取消", "确定", object : OnDialogClickListener {
                        override fun onSureClick() {
                        }

                        override fun onCancleClick() {
                            // The refund request is sent from this dialog's onCancleClick
                            // callback; onRefundOrderSuccess then reloads from page 1.
                            mPresenter!!.refundOrder(req)
                        }
                    }, true, false)
                }
                else -> {
                    HintDialog.showHintDialog(mActivity, "提示", resq.desc, "好的", "", null, false)
                }
            }
        }
    }

    override fun onMotifyCardSuccess() {
    }

    override fun onRefundOrderSuccess() {
        refreshData()
    }

    override fun onAction(action: Action, pos: Int, item: ListBean) {
        // Ignores negative positions, such as -1 for a row that is no longer bound.
        if (pos < 0) return
        when (action) {
            Action.MOTIFY_ADDRESS -> {
                showLoading()
                val orderReq = OrderReq()
                orderReq.orderId = item.order_id
                orderReq.token = UserInfoManager.getInstance().token
                mPresenter!!.checkOrderAddress(orderReq)
            }
            Action.PAY -> {
                val intent = Intent(mContext, GoodsPayActivity::class.java)
                intent.putExtra(GoodsPayActivity.ORDER_ID, item.order_id)
                startActivity(intent)
            }
            Action.DELIVERY -> {
                val wuliuGoods = ArrayList<WuliuGoodsBean>()
                // Copies each goods line into a WuliuGoodsBean for the logistics screen; brandName
                // is always left blank.
                item.goods.forEach {
                    val wuliuGoodsBean = WuliuGoodsBean()
                    wuliuGoodsBean.brandName = ""
                    wuliuGoodsBean.goodsId = it.goods_id
                    wuliuGoodsBean.goodsImg = it.show_pic
                    wuliuGoodsBean.goodsName = it.goods_name
                    wuliuGoodsBean.quantity = it.quantity
                    wuliuGoodsBean.salePrice = it.show_price
                    wuliuGoodsBean.taxPrice = it.tax_price
                    wuliuGoods.add(wuliuGoodsBean)
                }
                // Only logistics_code is checked; logistics_no is passed on even if it is empty.
                if (item.logistics_code.isNullOrEmpty()) {
                    showToast("此商品无物流信息")
                } else {
                    val intent = Intent(mContext, WuliuDetailActivity::class.java)
                    intent.putExtra(WuliuDetailActivity.LOGISTICS_NO, item.logistics_no)
                    intent.putExtra(WuliuDetailActivity.LOGISTICS_CODE, item.logistics_code)
                    intent.putExtra(WuliuDetailActivity.ORDER_ID, item.order_id)
                    intent.putExtra(WuliuDetailActivity.LOGISTICS_GOODS, wuliuGoods)
                    startActivity(intent)
                }
            }
            Action.CANCEL -> {
                HintDialog.showHintDialog(mActivity, "提示", "确定要取消订单吗?", "确定", "取消", object : OnDialogClickListener {
                    override fun onSureClick() {
                        val orderReq = OrderReq()
                        orderReq.orderId = item.order_id
                        orderReq.token = UserInfoManager.getInstance().token
                        mPresenter!!.cancleOrder(orderReq)
                        // The row is removed right after the request is sent, not after the
                        // presenter reports success, so pos must still index this row when the
                        // dialog is confirmed.
                        adapter!!.remove(pos)
                    }

                    override fun onCancleClick() {
                    }
                })
            }
            Action.REFUND_APPLY -> {
                // Service phone from SPUtil, falling back to the literal default. It is read again
                // at dial time, so the dialed number is the value stored at that moment.
                val phone = SPUtil.get(mContext, Constant.SERVICE_PHONE, "4000000000") as String
                HintDialog.showHintDialog(mActivity, "请拨打客服电话", phone, "确定", "取消", object : OnDialogClickListener {
                    override fun onSureClick() {
                        // ACTION_DIAL only opens the dialer with the number filled in; it does not
                        // place the call.
                        val intent = Intent(Intent.ACTION_DIAL)
                        val data = Uri.parse("tel:" + SPUtil.get(mContext, Constant.SERVICE_PHONE, "4000000000") as String)
                        intent.data = data
                        startActivity(intent)
                    }

                    override fun onCancleClick() {
                    }
                })
            }
            Action.REFUND -> {
                showLoading()
                val orderReq = OrderReq()
                orderReq.orderId = item.order_id
                orderReq.token = UserInfoManager.getInstance().token
                mPresenter!!.checkOrderRefund(orderReq)
            }

            Action.RECEIVING -> {
                HintDialog.showHintDialog(mActivity, "提示", "是否确认收货?", "确定", "取消", object : OnDialogClickListener {
                    override fun onSureClick() {
                        val orderReq = OrderReq()
                        orderReq.orderId = item.order_id
                        orderReq.token = UserInfoManager.getInstance().token
                        mPresenter!!.confirmOrder(orderReq)
                        adapter!!.remove(pos)
                    }

                    override fun onCancleClick() {
                    }
                })
            }
            Action.MOTIFY_CART -> {

                // Opens the same detail screen as a flag "-1", status "1" result in
                // onCheckOrderRefundSuccess.
                val intent = Intent(mContext, OrderDetailActivity::class.java)
                intent.putExtra(OrderDetailActivity.ORDER_ID, item.order_id)
                mContext.startActivity(intent)
            }
            else -> {} // Kotlin 1.7 wants a when over an enum to be exhaustive; the other actions have no button here
        }
    }


    override fun onGetOrderListSuccess(resq: OrderListResq) {
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refresh).isRefreshing = false
        // Page 1 replaces the list. listCount is compared with the page number as a page count, so
        // with listCount "1" the first page also ends load-more. Integer.parseInt throws
        // NumberFormatException if listCount is not an integer.
        if (mPageNo == 1) {
            adapter!!.setNewData(resq.list)
            if (Integer.parseInt(resq.listCount) == mPageNo) {
                adapter!!.loadMoreEnd()
            }
        } else {
            // Later pages end on the last page, as page 1 does. With listCount "3", page 2 calls
            // loadMoreComplete and page 3 is appended, then ended.
            if (Integer.parseInt(resq.listCount) <= mPageNo) {
                adapter!!.addData(resq.list)
                adapter!!.loadMoreEnd()
            } else {
                adapter!!.addData(resq.list)
                adapter!!.loadMoreComplete()
            }
        }
        // The click listener is set again on every successful load, replacing the previous one; it
        // opens the detail screen for the tapped order.
        adapter!!.setOnItemClickListener { adapter, _, position ->
            val orderListBean = adapter.getItem(position) as ListBean
            val intent = Intent(mContext, OrderDetailActivity::class.java)
            intent.putExtra(OrderDetailActivity.ORDER_ID, orderListBean.order_id)
            startActivity(intent)
        }
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Stops the pull-to-refresh spinner on failure too; after a failed load-more, mPageNo
        // stays advanced.
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refresh).isRefreshing = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frament_order_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = OrderPresenter(mContext, this)
        EventBus.getDefault().register(this)
        initData()
        initView()
    }

    private fun initData() {
        // A missing "state" key falls back to "4".
        state = arguments!!.getString("state") ?: "4"
        // onResume also calls refreshData, so the first display requests page 1 twice.
        refreshData()
    }

    private fun initView() {
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
            refreshData()
        }
        requireView().findViewById<RecyclerView>(R.id.order_rv).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.order_rv).run {

            layoutManager = LinearLayoutManager(mContext)
        }
        adapter = OrderListAdapter(ArrayList())
        val inflater = LayoutInflater.from(mContext)
        // Inflated against the RecyclerView's parent for layout params but not attached; the
        // adapter shows it while its data is empty.
        val emptyView =
            inflater.inflate(R.layout.empty_view, requireView().findViewById<RecyclerView>(R.id.order_rv).parent as ViewGroup, false)

        iv_empty = emptyView.findViewById<ImageView>(R.id.iv_no_data)
        tvEmpty = emptyView.findViewById<TextView>(R.id.tv_message)

        iv_empty!!.setImageResource(R.drawable.ic_empty_order)
        tvEmpty!!.text = "您暂时没有订单记录呢~"
        setViewVisible(iv_empty!!, true)
        adapter!!.setEmptyView(emptyView)
        adapter!!.listener = this
        adapter!!.isFirstOnly(true)
        requireView().findViewById<RecyclerView>(R.id.order_rv).adapter = adapter

        // Advances the page before requesting. refreshData resets it to 1, so a pull-to-refresh
        // restarts paging.
        adapter!!.setOnLoadMoreListener({
            mPageNo++
            requestData()
        }, requireView().findViewById<RecyclerView>(R.id.order_rv))

    }

    private fun refreshData() {
        // Every filter change funnels through here, so any change to state or buyType restarts
        // from page 1.
        mPageNo = 1
        requestData()
    }

    private fun requestData() {

        val orderListReq = OrderListReq()
        orderListReq.status = state
        orderListReq.token = UserInfoManager.getInstance().token
        orderListReq.pageNo = mPageNo
        orderListReq.buy_type = buyType
        // Nothing is sent if the presenter has not been created yet.
        mPresenter?.getOrderList(orderListReq)
    }

    fun onReShow(position: Int) {
        // The tab position becomes the status code directly, so position 2 sends status "2", and
        // the buy-type filter is cleared.
        state = position.toString()
        buyType = ""
        refreshData()
    }

    fun reRefreshBuyType(type: String) {
        // Keeps the current state and reloads page 1 with the new buy type.
        buyType = type
        refreshData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 each time the fragment resumes, dropping any later pages already loaded.
        refreshData()
    }

    //名片变更事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MotifycardEvent) {
        // A card change reloads page 1 with the current filters.
        refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so a recreated view does not register
        // twice, which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this)
    }

}
