/*
 * Shows one order's details and lets the user act on it. onCreate builds two presenters and the
 * goods list, then queryDetail requests the order whose id was passed through actionStart.
 * onGetOrderDetailSuccess fills every field and chooses the visible buttons from the status codes;
 * for status "1" it also runs a countdown that requests the order again when it ends. The buttons
 * in initListener send cancel, refund and confirm requests through OrderPresenter, using the
 * orderId stored from the last response. A card picked in IDCardManageActivity comes back through
 * onActivityResult as a modify request, and successful changes post a MotifycardEvent on EventBus
 * and then either reload the detail or close the page.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnevio.commlib.common.MyCountDownTimer
import com.garnevio.commlib.interf.OnDialogClickListener
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.BigDecimalUtil
import com.garnevio.commlib.util.CommonUtils
import com.garnevio.commlib.util.TimeUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.commlib.view.VpRecyclerView
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.comm.HintDialog
import com.garnevio.dexuan.contract.OrderContract
import com.garnevio.dexuan.contract.OrderDetailContract
import com.garnevio.dexuan.entity.event.MotifycardEvent
import com.garnevio.dexuan.entity.req.MotifyCardReq
import com.garnevio.dexuan.entity.req.OrderDetailReq
import com.garnevio.dexuan.entity.req.OrderReq
import com.garnevio.dexuan.entity.resp.AddressListResq
import com.garnevio.dexuan.entity.resp.DeliveryResq
import com.garnevio.dexuan.entity.resp.IDCardListResq
import com.garnevio.dexuan.entity.resp.OrderDescResq
import com.garnevio.dexuan.entity.resp.OrderDetailResq
import com.garnevio.dexuan.entity.resp.OrderListResq
import com.garnevio.dexuan.entity.resp.WuliuGoodsBean
import com.garnevio.dexuan.manager.KefuManager
import com.garnevio.dexuan.presenter.OrderDetailPresenter
import com.garnevio.dexuan.presenter.OrderPresenter
import com.garnevio.dexuan.ui.adpter.OrderDetailGoodsAdapter
import org.greenrobot.eventbus.EventBus

/**
 *  订单详情页
 */
class OrderDetailActivity : BaseToolBarActivity(), OrderDetailContract.View, OrderContract.View {

    /**
     * Loads the order detail; its result arrives in onGetOrderDetailSuccess.
     */
    var mPresenter: OrderDetailPresenter? = null
    /**
     * Sends the cancel, confirm, refund and card-change requests, whose results come back through
     * the OrderContract.View callbacks.
     */
    var presenter: OrderPresenter? = null

    var orderGoodsAdapter: OrderDetailGoodsAdapter? = null


    /**
     * Empty until the first detail response arrives, so any request a button sends before then
     * carries an empty order id.
     */
    var orderId: String = ""//订单号
    var isOverTime: Boolean = false
    /**
     * Only one countdown exists at a time: onGetOrderDetailSuccess cancels and clears it before
     * building a new one, and onDestroy cancels it.
     */
    var countDownTimer: MyCountDownTimer? = null
    var wuliuGoods: ArrayList<WuliuGoodsBean> = arrayListOf()//用于格式化数据,传递到物流信息页面

    companion object {
        // Intent extra key shared by actionStart, which writes it, and queryDetail, which reads
        // it.
        var ORDER_ID = "ORDER_ID"

        fun actionStart(context: Context, orderId: String) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra(ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }

    /**
     * 更换地址成功
     */
    override fun onEditOrderAddressSuccess() {
        showToast("地址修改成功")
        // Reloads the order so the page shows the address the server now holds, rather than
        // patching the fields locally.
        queryDetail()
        EventBus.getDefault().post(MotifycardEvent())
    }

    override fun onGetOrderDetailSuccess(resq: OrderDetailResq) {
        // Visibility is reset from buy_status on every load, so hiding left over from an earlier
        // response does not carry over; later steps can still hide it again by status.
        var ll_do = findViewById<CardView>(R.id.ll_do)//点进入就重新判断一遍
        ll_do.setViewVisible(resq.buy_status == "1")
        // Stops the running countdown before the page is rebuilt, so a reload (from onFinish, an
        // address edit or a card change) never leaves two timers updating the same text.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        // Cleared first so that repeated loads do not pile up duplicate goods in the list handed
        // to the logistics page.
        wuliuGoods.clear()
        resq.goods_info.forEach {
            var bean = WuliuGoodsBean()
            bean.brandName = ""
            bean.goodsId = it.goods_id
            bean.goodsImg = it.img
            bean.goodsName = it.goods_name
            bean.quantity = it.quantity
            bean.salePrice = it.sale_price
            bean.taxPrice = it.tax_price

            wuliuGoods.add(bean)
        }


        // Rebound on every load so the listener captures the latest response instead of the one
        // from the first load.
        findViewById<Button>(R.id.btnWuliu).setClickListener {
            toWuliuDetail(resq)
        }

        // Relies on initView having created the adapter in onCreate before queryDetail runs;
        // otherwise the !! throws.
        orderGoodsAdapter!!.setNewData(resq.goods_info)

        var addressInfo = resq.address_info
        // Later requests from the buttons use this value rather than the intent extra.
        orderId = resq.order_id

        // An empty freight, or one parsed as zero or less, shows the free-shipping label;
        // otherwise the currency symbol is put before the raw string. For example, "0.00" gives
        // the label and "12" gives the symbol followed by "12".
        findViewById<TextView>(R.id.tvFreightPrice).text = if (isEmpty(resq.freight) || resq.freight.toDouble() <= 0) "包邮" else resources.getString(R.string.rmb) + resq.freight
        findViewById<LinearLayout>(R.id.llTax).setViewVisible(resq.tax?.toDoubleOrNull() ?: 0.0 > 0)
        findViewById<TextView>(R.id.tvAllGoodsMoney).text = resources.getString(R.string.rmb) + BigDecimalUtil.format(resq.goods_value)
        findViewById<TextView>(R.id.tvTaxMoney).text = resources.getString(R.string.rmb) + BigDecimalUtil.format(resq.tax)
        findViewById<TextView>(R.id.tvPay).text = resources.getString(R.string.rmb) + BigDecimalUtil.format(resq.charge)
        findViewById<TextView>(R.id.tvOrderNum).text = resq.order_no
        findViewById<TextView>(R.id.tvOrderNum_copy).setClickListener {
            CommonUtils.copyText(mContext, resq.order_no)
        }
        findViewById<TextView>(R.id.tvOrderTime).text = resq.create_time
        findViewById<TextView>(R.id.tvPayNo).text = resq.pay_no
        findViewById<TextView>(R.id.tvPaytime).text = resq.pay_time
        findViewById<TextView>(R.id.tvShipTime).text = resq.delivery_time
        findViewById<TextView>(R.id.tv_address_name).text = addressInfo.consignee
        findViewById<TextView>(R.id.tv_address_phone).text = addressInfo.mobile
        findViewById<TextView>(R.id.tvAddress).text = "${addressInfo.province_name}   ${addressInfo.city_name}   ${addressInfo.area_name}"
        // Reads the text that the previous line has just set, so these two lines must stay in this
        // order.
        findViewById<TextView>(R.id.tvAddressStr).text = "${findViewById<TextView>(R.id.tvAddress).text}${addressInfo.addr}"

        val status = resq.status
        findViewById<TextView>(R.id.tvState).text = resq.status_str

        // The logistics button is shown only for statuses "2", "3" and "4".
        findViewById<Button>(R.id.btnWuliu).setViewVisible(status == "2" || status == "3" || status == "4")
        findViewById<ImageView>(R.id.ivAddress).setViewVisible(false)
        findViewById<LinearLayout>(R.id.ll_address).setClickListener {
        }

        findViewById<Button>(R.id.btnRefund).setViewVisible(false)
        // Confirm-receipt is offered only when status is "4".
        findViewById<Button>(R.id.btnConfirm).setViewVisible(status == "4")

        findViewById<Button>(R.id.btnAddress).setViewVisible(false)
        findViewById<Button>(R.id.btnShouhou).setViewVisible(false)
        // Applied after the first visibility setting, so these statuses, or a buy_status of "2",
        // hide the action card whatever buy_status "1" turned on.
        if (status == "5" || status == "6" || status == "98" || status == "99" || resq.buy_status == "2") {
            findViewById<CardView>(R.id.ll_do).setViewVisible(false)
        }

        //跨境显示
        findViewById<TextView>(R.id.tvCardCode).text = addressInfo.idcard
        findViewById<TextView>(R.id.tvCardName).text = addressInfo.purchaser_name
        // The arrow and the enabled state of llCard use the same test: wai_status "4" and status
        // "2", "5" or "6". Keep the two in step, because llCard's click opens the ID card chooser.
        findViewById<ImageView>(R.id.ivGo).setViewVisible(resq.wai_status == "4" && (resq.status == "2" || resq.status == "5" || resq.status == "6"))
        findViewById<TextView>(R.id.tv_cross_border_goods_hint).setViewVisible(resq.wai_status == "4")
        findViewById<TextView>(R.id.tv_cross_border_goods_hint).setViewVisible(false)
        findViewById<LinearLayout>(R.id.llCard).isEnabled = (resq.wai_status == "4" && (resq.status == "2" || resq.status == "5" || resq.status == "6"))
        // The card row is shown only for order_type "1", whether or not it is enabled.
        findViewById<LinearLayout>(R.id.llCard).setViewVisible(resq.order_type == "1")

        findViewById<TextView>(R.id.tv_store).text = resq.storehouse_name
        // The store name view is hidden when the name is null or empty.
        findViewById<TextView>(R.id.tv_store).setViewVisible(!resq.storehouse_name.isNullOrEmpty())
        findViewById<TextView>(R.id.tvMemo).text = if (isEmpty(resq.note)) "" else resq.note

        findViewById<TextView>(R.id.tvFreightNum).text = resq.logistics_no
        findViewById<TextView>(R.id.tvFreightNum_copy).setClickListener {
            CommonUtils.copyText(mContext, resq.logistics_no)
        }
        // Hidden by default; only the "3" and "4" branches below show the freight row.
        findViewById<LinearLayout>(R.id.llFreight).setViewVisible(false)

        // Each branch sets the status icon, the description line and the extra payment, shipping
        // and freight rows for its group of status codes.
        when (status) {
            "1" -> {//待付款
                findViewById<ImageView>(R.id.ivStatus).setBackgroundResource(R.drawable.ic_order_will_pay)
                if (countDownTimer != null) {
                    countDownTimer?.cancel()
                    countDownTimer = null
                } else {
                    //订单时长
                    val createTime = TimeUtil.parseTime(resq.create_time, "yyyy-MM-dd HH:mm:ss")
                    val nowTime = TimeUtil.parseTime(resq.now_time, "yyyy-MM-dd HH:mm:ss")
                    // A missing or non-numeric expiry becomes 0, so remainTime is at most 0 and the
                    // order is shown as timed out.
                    val waitPayExpire = resq.wait_pay_expire.toLongOrNull() ?: 0
                    // The expiry is in seconds and is scaled by 1000 to match the difference of
                    // the two parsed times. For example, an expiry of "1800" with creation at
                    // 10:00:00 and server time at 10:05:00 gives 1800000 - 300000 = 1500000 ms,
                    // which is 25 minutes left. Using the server's now_time instead of the device
                    // clock keeps the result independent of the phone's time setting.
                    val remainTime = waitPayExpire * 1000 - (nowTime - createTime)
                    // Zero or less means the payment window has passed, so the action card is
                    // hidden and no timer starts.
                    if (remainTime <= 0) {
                        isOverTime = true
                        findViewById<CardView>(R.id.ll_do).setViewVisible(false)
                        findViewById<TextView>(R.id.tvStateDesc).text = "已超时取消"
                    } else {
                        if (resq.buy_status == "1") {
                            findViewById<CardView>(R.id.ll_do).setViewVisible(true)
                        }

                        findViewById<Button>(R.id.btnCancel).setViewVisible(true)
                        findViewById<Button>(R.id.btnPay).setViewVisible(true)
                        findViewById<Button>(R.id.btnRefund).setViewVisible(false)
                        findViewById<Button>(R.id.btnConfirm).setViewVisible(false)

                        isOverTime = false
                        // Ticks once a second for the remaining time. When the time runs out,
                        // onFinish requests the detail again so that the server's new status
                        // redraws the page.
                        countDownTimer = object : MyCountDownTimer(remainTime, 1000) {
                            override fun onFinish() {
                                findViewById<TextView>(R.id.tvStateDesc).text = "超时取消"
                                queryDetail()
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                val time = CommonUtils.getCountMinuteSeconds(millisUntilFinished)
                                // The formatted time is split on "$" into three parts, which are
                                // placed before the hour, minute and second labels. The string
                                // must therefore contain at least two "$" separators, or the index
                                // access throws.
                                var html = "<p style=\"font-weight: 700\">" + "您的订单已提交，请在<span style=\"color: #CE101E\">" + time.split("$")[0] + "</span> " + "时 " + "<span style=\"color: #CE101E\">" + time.split("$")[1] + "</span>  " + "分" + "  <span style=\"color: #CE101E\">" + time.split("$")[2] + "</span>   " + "秒内完成支付，<br/>超时订单自动取消" + "</p>"
                                findViewById<TextView>(R.id.tvStateDesc).text = Html.fromHtml(html)
                            }
                        }
                        countDownTimer?.start()
                    }
                }
            }
            "2", "5", "6" -> {//待发货
                findViewById<LinearLayout>(R.id.llPay).setViewVisible(true)
                findViewById<LinearLayout>(R.id.llPayNo).setViewVisible(true)
                findViewById<LinearLayout>(R.id.llPayTime).setViewVisible(true)
                findViewById<LinearLayout>(R.id.llFreight).setViewVisible(false)
                findViewById<ImageView>(R.id.ivStatus).setBackgroundResource(R.drawable.ic_order_will_ship)
                findViewById<TextView>(R.id.tvStateDesc).text = resq.status_desc
            }
            "3" -> {//已完成
                findViewById<LinearLayout>(R.id.llPay).setViewVisible(true)
                findViewById<LinearLayout>(R.id.llPayNo).setViewVisible(true)
                findViewById<LinearLayout>(R.id.llPayTime).setViewVisible(true)
                findViewById<LinearLayout>(R.id.llShipTime).setViewVisible(true)
                findViewById<LinearLayout>(R.id.llFreight).setViewVisible(true)
                findViewById<ImageView>(R.id.ivStatus).setBackgroundResource(R.drawable.ic_order_complete)
                findViewById<TextView>(R.id.tvStateDesc).text = "订单已完成"
            }
            "4" -> {//待收货
                findViewById<LinearLayout>(R.id.llPay).setViewVisible(true)
                findViewById<LinearLayout>(R.id.llPayNo).setViewVisible(true)
                findViewById<LinearLayout>(R.id.llPayTime).setViewVisible(true)
                findViewById<LinearLayout>(R.id.llShipTime).setViewVisible(true)
                findViewById<LinearLayout>(R.id.llFreight).setViewVisible(true)
                findViewById<ImageView>(R.id.ivStatus).setBackgroundResource(R.drawable.ic_order_ship)
                findViewById<TextView>(R.id.tvStateDesc).text = resq.status_desc
            }
            "98", "99" -> {//已取消
                findViewById<ImageView>(R.id.ivStatus).setBackgroundResource(R.drawable.ic_order_cancle)
                findViewById<TextView>(R.id.tvStateDesc).text = "订单已取消"

            }
            else -> {
                findViewById<LinearLayout>(R.id.ll_my_store).setViewVisible(false)
            }
        }
        findViewById<ImageView>(R.id.ivStatus).background = null
        findViewById<LinearLayout>(R.id.llPay).setViewVisible(false)
    }


    /**
     * 修改订单实名认证信息成功
     */
    override fun onMotifyCardSuccess() {
        EventBus.getDefault().post(MotifycardEvent())
        hideLoading()
        showToast("修改订购人身份成功")
        findViewById<LinearLayout>(R.id.llCard).isEnabled = false
        findViewById<ImageView>(R.id.ivGo).setViewVisible(false)
        queryDetail()
    }

    /**
     * Shows the newest tracking entry, the first in the list, as the status line, or fixed
     * fallback text when there are no entries.
     */
    override fun onGetExpressInfoSuccess(resq: DeliveryResq) {
        hideLoading()
        if (resq.list.isNotEmpty()) {
            findViewById<TextView>(R.id.tvStateDesc).text = resq.list[0].status
        } else {
            findViewById<TextView>(R.id.tvStateDesc).text = "您的货物已经发出,请耐心等待"
        }
    }

    override fun onGetOrderListSuccess(resq: OrderListResq) {

    }

    override fun onCheckOrderRefundSuccess(resq: OrderDescResq, req: OrderReq) {
    }

    override fun onRefundOrderSuccess() {
        // Tells other screens that the order changed, then closes this page instead of reloading
        // it.
        EventBus.getDefault().post(MotifycardEvent())
        finish()
    }

    /**
     * 前往物流信息页面
     */
    private fun toWuliuDetail(resq: OrderDetailResq) {
        val intent = Intent(this, WuliuDetailActivity::class.java)
        intent.putExtra(WuliuDetailActivity.LOGISTICS_NO, resq.logistics_no)
        intent.putExtra(WuliuDetailActivity.LOGISTICS_CODE, resq.logistics_code)
        intent.putExtra(WuliuDetailActivity.ORDER_ID, resq.order_id)
        intent.putExtra(WuliuDetailActivity.LOGISTICS_GOODS, wuliuGoods)
        this.startActivity(intent)
    }


    private fun checkAddress() {
        showLoading()
        val orderReq = OrderReq()
        orderReq.orderId = orderId
        orderReq.token = UserInfoManager.getInstance().token
    }

    /**
     * Both presenters and the adapter must exist before queryDetail runs, because the success
     * callback dereferences them with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)

        mPresenter = OrderDetailPresenter(this, this)
        presenter = OrderPresenter(this, this)

        initView()
        queryDetail()

        initListener()
    }


    private fun initListener() {
        findViewById<Button>(R.id.btnCancel).setClickListener {//取消
            // The order id is read when the user confirms, not when the dialog opens, so it uses
            // the latest loaded value.
            HintDialog.showHintDialog(this, "提示", "确定要取消订单吗?", "确定", "取消", object : OnDialogClickListener {
                override fun onSureClick() {
                    val orderReq = OrderReq()
                    orderReq.orderId = orderId
                    orderReq.token = UserInfoManager.getInstance().token
                    presenter!!.cancleOrder(orderReq)
                }

                override fun onCancleClick() {
                }
            })
        }
        // Opens the payment page for the current order and closes this one, so the detail is
        // loaded fresh the next time it is opened.
        findViewById<Button>(R.id.btnPay).setClickListener {//付款
            val intent = Intent(mContext, GoodsPayActivity::class.java)
            intent.putExtra(GoodsPayActivity.ORDER_ID, orderId)
            startActivity(intent)
            finish()
        }
        findViewById<Button>(R.id.btnRefund).setClickListener {//申请退款
            // Unlike cancel and confirm, the refund request is built before the dialog opens, so
            // it keeps the orderId from the moment of the click.
            val orderReq = OrderReq()
            orderReq.orderId = orderId
            orderReq.token = UserInfoManager.getInstance().token
            HintDialog.showHintDialog(this, "是否确认退款", "", "确定", "取消", object : OnDialogClickListener {
                override fun onSureClick() {
                    presenter!!.refundOrder(orderReq)
                }

                override fun onCancleClick() {
                }
            })

        }
        findViewById<Button>(R.id.btnConfirm).setClickListener {//确认收货
            HintDialog.showHintDialog(this, "提示", "是否确认收货?", "确定", "取消", object : OnDialogClickListener {
                override fun onSureClick() {
                    val orderReq = OrderReq()
                    orderReq.orderId = orderId
                    orderReq.token = UserInfoManager.getInstance().token
                    presenter!!.confirmOrder(orderReq)
                }

                override fun onCancleClick() {
                }
            })
        }
        findViewById<Button>(R.id.btnShouhou).setClickListener {//售后
            KefuManager.getInstance().showKefuPop(this)
        }

        // The click does nothing while onGetOrderDetailSuccess or onMotifyCardSuccess leaves
        // llCard disabled.
        findViewById<LinearLayout>(R.id.llCard).setClickListener {//修改身份证
            IDCardManageActivity.actionStartForResult(this, IDCardManageActivity.COME_TYPE_CHOOSE, ConfirmOrderActivity.CHOOSE_IDCARD_REQUESTCODE)
        }
        findViewById<Button>(R.id.btnAddress).setClickListener {
            val intent = Intent(this, AddressManageActivity::class.java)
            intent.action = ConfirmOrderActivity.CHOOSE_ADDRESS_ACTION
            startActivityForResult(intent, ConfirmOrderActivity.CHOOSE_ADDRESS_REQUESTCODE)
        }
    }

    /**
     * Always uses the id from the launching intent, falling back to an empty string when the extra
     * is missing, rather than the orderId field.
     */
    fun queryDetail() {
        val orderDetailReq = OrderDetailReq()
        orderDetailReq.orderId = intent.getStringExtra(ORDER_ID) ?: ""
        orderDetailReq.token = UserInfoManager.getInstance().token
        mPresenter!!.getOrderDetail(orderDetailReq)
    }


    private fun initView() {
        setToolBarTitle("订单详情")
        findViewById<VpRecyclerView>(R.id.goods_rv).setHasFixedSize(true)
        findViewById<VpRecyclerView>(R.id.goods_rv).layoutManager = LinearLayoutManager(this)
        orderGoodsAdapter = OrderDetailGoodsAdapter(ArrayList())
        findViewById<VpRecyclerView>(R.id.goods_rv).adapter = orderGoodsAdapter
        orderGoodsAdapter!!.setOnItemClickListener { _, _, _ ->

        }
    }

    /**
     * Cancelling here stops onTick and onFinish from touching views or calling queryDetail after
     * the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data, for example when the user backs out of the chooser, changes
        // nothing.
        if (data == null)
            return
        when (requestCode) {
            ConfirmOrderActivity.CHOOSE_IDCARD_REQUESTCODE -> {
                val card = data.getParcelableExtra<IDCardListResq>(IDCardManageActivity.ID_CARD_RESULT_KEY)
                // The chosen name and number are shown at once; the loading indicator stays up
                // until onMotifyCardSuccess hides it and reloads the order.
                findViewById<TextView>(R.id.tvCardName).text = card!!.name
                findViewById<TextView>(R.id.tvCardCode).text = card!!.idcard
                val motifyCardReq = MotifyCardReq()
                motifyCardReq.orderId = orderId
                motifyCardReq.idcard = card!!.idcard
                motifyCardReq.purchaser_name = card!!.name
                motifyCardReq.cardId = card!!.card_id

                showLoading()
                presenter!!.motifyOrderCard(motifyCardReq)
            }
            ConfirmOrderActivity.CHOOSE_ADDRESS_REQUESTCODE -> {
                val addressListResq = data.getParcelableExtra<AddressListResq>(ConfirmOrderActivity.CHOOSE_ADDRESS)
            }
        }
    }
}
