/*
 * Binds one order card per entry: order number, status, and a nested list that shows the entry's
 * goods through UserOrderGoodsAdapter. The nested list gets a new layout manager and a new adapter
 * on every bind, so a recycled card never shows the previous order's goods. Tapping the nested
 * goods row opens goods detail for the entry's goods_id.
 */
package com.garnevio.dexuan.ui.adpter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.CommonUtils
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.contract.OrderContract
import com.garnevio.dexuan.entity.resp.OrderListResq
import com.garnevio.dexuan.entity.resp.UserManagerOrderResp
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity

class UserOrderListAdapter(data: List<UserManagerOrderResp.ListBean>) :
        BaseQuickAdapter<UserManagerOrderResp.ListBean, BaseViewHolder>(R.layout.user_order_list_item, data) {
    /**
     * This stays null until the host assigns a listener.
     */
    var listener: OrderListener? = null
    override fun convert(helper: BaseViewHolder?, item: UserManagerOrderResp.ListBean?) {
        helper!!.setText(R.id.tvOrderNum, "订单号" + item!!.order_sn)
        helper.getView<TextView>(R.id.tvOrderNum_copy).also {
            it.visibility = View.GONE
            it.setClickListener {
                CommonUtils.copyText(mContext, item.order_sn)
            }
        }

        helper.setText(R.id.tvOrderStatus, item.status_name)
        val recycler = helper.getView<RecyclerView>(R.id.recycler)
        recycler.apply {
            hasFixedSize()
            isFocusableInTouchMode = false
            requestFocus()
            layoutManager = LinearLayoutManager(mContext)
            // The nested adapter holds only this entry, so each card lists exactly one goods row.
            val userOrderGoodsAdapter = UserOrderGoodsAdapter(arrayListOf(item))
            userOrderGoodsAdapter.setOnItemClickListener { _, _, _ ->
                GoodsDetailActivity.actionStart(mContext, item.goods_id)
            }
            adapter = userOrderGoodsAdapter
        }
    }

    /**
     * Host callback for order actions, given an OrderContract.Action, the row position and an
     * OrderListResq.ListBean.
     */
    interface OrderListener {
        fun onAction(action: OrderContract.Action, pos: Int, item: OrderListResq.ListBean)
    }
}
