/*
 * Binds one order per row: order number, status text coloured by status code, consignee, a nested
 * list of the order's goods, action buttons shown or removed by status fields, and a hint for some
 * wai_status codes. The buttons do no work here. Each forwards an action constant, the row's
 * current position and the order to the listener. Clicks are ignored while the listener is null.
 * Tapping any goods row opens the order detail screen.
 */
package com.garnevio.dexuan.ui.adpter

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.CommonUtils
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.contract.OrderContract
import com.garnevio.dexuan.entity.resp.OrderListResq
import com.garnevio.dexuan.ui.activity.OrderDetailActivity

class OrderListAdapter(data: List<OrderListResq.ListBean>) :
    BaseQuickAdapter<OrderListResq.ListBean, BaseViewHolder>(R.layout.order_list_item, data) {
    /**
     * Read on every click, so it can be assigned or replaced after rows are already bound.
     */
    var listener: OrderListener? = null

    override fun convert(helper: BaseViewHolder, item: OrderListResq.ListBean) {
        helper.setText(R.id.tvOrderNum, "订单号" + item.order_no)
        val tvOrderNum_copy = helper.getView<TextView>(R.id.tvOrderNum_copy)
        // The copy control is removed on every bind; the copy handler below is still attached to
        // it.
        tvOrderNum_copy.visibility = View.GONE
        tvOrderNum_copy.setClickListener {
            CommonUtils.copyText(mContext, item.order_no)
        }
        helper.setText(R.id.tvOrderStatus, item.statusStr)
        helper.setText(R.id.tvPerson, item.consignee)
        // Status codes "3", "88" and "98" use the secondary text colour; every other code, null
        // included, uses the primary colour.
        val color =
            if (item.order_status == "3" || item.order_status == "88" || item.order_status == "98") {
                ContextCompat.getColor(mContext, R.color.colorSecondaryText)
            } else {
                ContextCompat.getColor(mContext, R.color.colorPrimary)
            }

        helper.setTextColor(R.id.tvOrderStatus, color)

        // goods list
        val recycler = helper.getView<RecyclerView>(R.id.recycler)
        recycler.hasFixedSize()
        recycler.isFocusableInTouchMode = false
        recycler.requestFocus()
        recycler.layoutManager = LinearLayoutManager(mContext)
        // A new goods adapter is built on each bind, so a recycled row never keeps the goods of
        // the order it showed before.
        val goodsAdapter = OrderGoodsAdapter(item.goods)
        // Any goods row opens the detail screen for the whole order; the position of the tapped
        // goods row is ignored.
        goodsAdapter.setOnItemClickListener { _, _, _ ->
            val intent = Intent(mContext, OrderDetailActivity::class.java)
            intent.putExtra(
                OrderDetailActivity.ORDER_ID,
                item.order_id
            )
            mContext.startActivity(intent)
        }
        recycler.adapter = goodsAdapter

        // order state
        // cancel button
        helper.setGone(R.id.btnCancel, false)

        // pay button
        helper.setGone(R.id.btnPay, item.order_status == "0")

        // setVisible with false makes the container invisible but keeps its space, while setGone
        // below removes views entirely. The modify-card button and the matching hint both depend
        // on wai_status "4".
        helper.setVisible(R.id.llContainer, item.buy_status == "1")
        helper.setGone(R.id.btnMotifyCard, item.wai_status == "4")
        val tvPromName = helper.getView<TextView>(R.id.tvPromName)
        // Only "2" marks a promoted order; any other value, null included, gets the amber
        // self-purchase tag.
        if (item.buy_status == "2") {
            tvPromName.text = "推广"
            tvPromName.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            tvPromName.setBackgroundResource(R.drawable.shape_theme_color)
        } else {
            tvPromName.text = "自购"
            tvPromName.setTextColor(Color.parseColor("#FFBE00"))
            tvPromName.setBackgroundResource(R.drawable.selector_login_shape_enable_black)
        }

        // Codes "6" and "4" show a hint. Any other code removes the hint view but leaves its
        // previous text in place.
        when (item.wai_status) {
            "6" -> {
                helper.setGone(R.id.tvHint, true)
                helper.setText(R.id.tvHint, "*订购人超年限")
            }
            "4" -> {
                helper.setGone(R.id.tvHint, true)
                helper.setText(R.id.tvHint, "*订购人与支付人不一致")
            }
            else -> {
                helper.setGone(R.id.tvHint, false)
            }
        }

        // receiving order button
        helper.setGone(R.id.btnReceiving, item.order_status == "2")

        // apply to delivery
        helper.setGone(R.id.btnDelivery, item.order_status == "2")

        // motify address
        helper.setGone(R.id.btnMotifyAddress, item.address_button == "1")

        // refund
        helper.setGone(R.id.btnRefundApply, item.service_button == "1")

        // adapterPosition is read when the click happens, not at bind time, so it follows rows
        // inserted or removed above.
        helper.getView<View>(R.id.btnCancel).setClickListener {
            listener?.onAction(OrderContract.Action.CANCEL, helper.adapterPosition, item)
        }

        helper.getView<View>(R.id.btnPay).setClickListener {
            listener?.onAction(OrderContract.Action.PAY, helper.adapterPosition, item)
        }

        helper.getView<View>(R.id.btnRefundApply).setClickListener {
            listener?.onAction(OrderContract.Action.REFUND, helper.adapterPosition, item)
        }

        helper.getView<View>(R.id.btnReceiving).setClickListener {
            listener?.onAction(OrderContract.Action.RECEIVING, helper.adapterPosition, item)
        }

        helper.getView<View>(R.id.btnDelivery).setClickListener {
            listener?.onAction(OrderContract.Action.DELIVERY, helper.adapterPosition, item)
        }

        // This button sends REFUND_APPLY, while btnRefundApply above sends REFUND; this method
        // never sets its visibility.
        helper.getView<View>(R.id.btnRefund).setClickListener {
            listener?.onAction(OrderContract.Action.REFUND_APPLY, helper.adapterPosition, item)
        }
        helper.getView<View>(R.id.btnMotifyCard).setClickListener {
            listener?.onAction(OrderContract.Action.MOTIFY_CART, helper.adapterPosition, item)
        }
        helper.getView<View>(R.id.btnMotifyAddress).setClickListener {
            listener?.onAction(OrderContract.Action.MOTIFY_ADDRESS, helper.adapterPosition, item)
        }

    }

    /**
     * One callback serves every order button; the action constant tells the receiver which button
     * was tapped.
     */
    interface OrderListener {
        fun onAction(action: OrderContract.Action, pos: Int, item: OrderListResq.ListBean)
    }
}
