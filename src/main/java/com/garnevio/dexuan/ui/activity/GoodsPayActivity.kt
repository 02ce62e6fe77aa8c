/*
 * Runs a checkout screen for one order: it loads the order detail, then the payment methods
 * allowed for that order, and starts the chosen payment. The detail response fills the amount,
 * starts the countdown to the payment deadline and triggers the payment-method request. The
 * confirm button reads the checked adapter item and routes it by its pay_code to a password
 * prompt, a shared-pay request, WeChat authorisation or a direct pay request. The pay response is
 * then handled by the code saved in payCode: it goes to Alipay, to WeChat, or to a PayDoneEvent.
 * EventBus events and onResume finish the screen by opening PayDoneActivity.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.common.MyCountDownTimer
import com.garnevio.commlib.common.XLog
import com.garnevio.commlib.interf.OnDialogClickListener
import com.garnevio.commlib.payview.OnPasswordInputFinish
import com.garnevio.commlib.payview.PopEnterPassword
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.CommonUtils
import com.garnevio.commlib.util.GsonUtil
import com.garnevio.commlib.util.setViewInVisible
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.commlib.util.TimeUtil
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.comm.HintDialog
import com.garnevio.dexuan.contract.GoodsPayContract
import com.garnevio.dexuan.contract.OrderDetailContract
import com.garnevio.dexuan.entity.event.H5PayEvent
import com.garnevio.dexuan.entity.event.PayDoneEvent
import com.garnevio.dexuan.entity.req.OrderDetailReq
import com.garnevio.dexuan.entity.req.PayReq
import com.garnevio.dexuan.entity.req.PayTypeReq
import com.garnevio.dexuan.entity.resp.DeliveryResq
import com.garnevio.dexuan.entity.resp.OrderDetailResq
import com.garnevio.dexuan.entity.resp.PayTypeResq
import com.garnevio.dexuan.entity.resp.SharePayResq
import com.garnevio.dexuan.entity.resp.WxPayResp
import com.garnevio.dexuan.manager.WechatManager
import com.garnevio.dexuan.presenter.OrderDetailPresenter
import com.garnevio.dexuan.presenter.OrderPayPresenter
import com.garnevio.dexuan.ui.adpter.GoodsPayAdapter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_goods_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for two presenters: OrderDetailPresenter loads the order, and OrderPayPresenter
 * handles payment types and payment; both call back into the overrides below.
 */
class GoodsPayActivity : BaseToolBarActivity() , GoodsPayContract.View, OrderDetailContract.View {

    /**
     * Hold the code and pay_code of the selected method. They are set by the first-item preselect
     * and again on each confirm tap, and read later by onOrderPaySuccess and aliPay to pick the
     * follow-up flow.
     */
    private var payCode = "";
    private var payCodeType = "";
    /**
     * Empty until WeChat authorisation returns an openid; orderPay sends it with every pay
     * request, empty or not.
     */
    private var openId = "";
    private lateinit var payAdapter: GoodsPayAdapter
    /**
     * Read from the launch intent in initView, then replaced by the order_id from the detail
     * response.
     */
    var orderId: String? = ""
    var countDownTimer: MyCountDownTimer? = null
    var disposable = CompositeDisposable()
    /**
     * Set by H5PayEvent and checked in onResume, so returning from the Alipay H5 page ends the
     * checkout.
     */
    private var isH5Pay = false

    var mOrderDetailResq: OrderDetailResq? = null
    var mPresenter: OrderPayPresenter? = null
    var presenter: OrderDetailPresenter? = null
    override fun onEditOrderAddressSuccess() {
    }

    /**
     * Shows the payment-type panel and fills the adapter; the click listener is set again on every
     * call.
     */
    override fun onGetPayTypeList(resq: List<PayTypeResq>?) {
        llPaytype.setViewVisible( true)
        if (!resq.isNullOrEmpty()) {
            // Only the first item is preselected, and only when its status is not "1"; otherwise
            // nothing is checked and payCode stays as it was.
            if (resq[0].status != "1") {
              resq[0].isChecked = true
                payCode = resq[0].code
                payCodeType = resq[0].pay_code
            }
            payAdapter.setNewData(resq)
            payAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                        view: View?,
                        position: Int
                ) {
                    val datas = adapter!!.data as ArrayList<PayTypeResq>
                    val newDatas = arrayListOf<PayTypeResq>()
                    val payTypeResq = datas[position]
                    // Selecting pay_code "1008" or "1068" is refused, and a dialog is shown, while
                    // the user has no payword; the selection is left unchanged.
                    if (payTypeResq.status != "1") {
                        if (payTypeResq.pay_code == "1008" || payTypeResq.pay_code == "1068") {
                            if (isEmpty(UserInfoManager.getInstance().userInfo.payword)) {
                                showNoPayPasswordWarnDialog()
                                return
                            }
                        }
                    }
                    // Items with status "1" keep their isChecked value; every other item is
                    // checked only when its index is the tapped position. The rebuilt list is
                    // passed to replaceData so the rows redraw.
                    datas.forEachIndexed { index, payTypeResq ->
                        if (payTypeResq.status != "1") {
                            payTypeResq.isChecked = index == position
                        }

                        newDatas.add(payTypeResq)
                    }
                    payAdapter.replaceData(newDatas)
                }
            })
        } else {
            // A null or empty response clears the list, so the confirm button then finds no
            // checked item and does nothing.
            payAdapter.setNewData(arrayListOf<PayTypeResq>())
        }


    }

    override fun onSharePaySuccess(resq: SharePayResq?) {
        hideLoading()
        val intent = Intent(this, SharePayActivity::class.java)
        intent.putExtra(SharePayActivity.SHARE_INFO, resq)
        startActivity(intent)
    }

    override fun onGetExpressInfoSuccess(resq: DeliveryResq) {
    }

    /**
     * Branches on the saved payCode, not on the response. Example: WeChat with tag "200" and
     * payCodeType "1109" launches a mini program, while any other pay_code hands the response to
     * the presenter's wxPay.
     */
    override fun onOrderPaySuccess(resq: WxPayResp) {
        hideLoading()
        if (payCode == PayReq.PAY_CODE_WECHAT) {
            if (resq.tag == "0" || resq.tag == "200") {
                if (payCodeType == "1109") {
                    val info = GsonUtil.toJsonStr(resq.payinfo)
                    // An empty serialized payinfo shows the server errmsg and stops before the
                    // mini program is launched.
                    if (info==null||info.isNullOrEmpty()){
                        showToast(resq.errmsg)
                        return
                    }
                    val data4person = WechatManager.MiniProgramShareEntity()
                    data4person.path =
                        "plugin-private://YOUR_PLUGIN_APP_ID/pages/order/orderPay/orderPayForApp?payinfo=" + info
                    WechatManager.getInstance(this).launchMiniProgram(data4person)
                } else {
                    mPresenter!!.wxPay(resq)
                }
            }

        } else if (payCode == PayReq.PAY_CODE_ALIPAY) {
            if (resq.tag == "0" || resq.tag == "200") {
                aliPay(resq)
            }
        } else if (payCode == PayReq.PAY_CODE_RECHARGE) {
            // For the recharge code, tag "0" raises a success PayDoneEvent, tag "4005" opens the
            // wrong-password dialog, and any other tag raises a failure event.
            if (resq.tag == "0" && resq.tag != "200") {
                payDoneEvent(PayDoneEvent(true, true))
            } else if (resq.tag == "4005") {
                showPswErrorDialog()
            } else {
                payDoneEvent(PayDoneEvent(false, true))
            }

        }

    }

    private fun showPswErrorDialog() {

        HintDialog.showHintDialog(this, "", "支付密码不正确。", "忘记密码", "重新输入", object :
            OnDialogClickListener {
            override fun onSureClick() {

            }

            override fun onCancleClick() {


            }
        })
    }

    /**
     * pay_code "1108" opens H5PayActivity with the response sign as its url, and only if Alipay is
     * installed. Other codes go through the presenter's aliPay stream and map resultStatus "9000",
     * "6001" or anything else to a toast and a PayDoneEvent.
     */
    private fun aliPay(resq: WxPayResp?) {
        if (payCodeType == "1108") {
            if (CommonUtils.isAliPayInstalled(this)) {
                val intent = Intent(this, H5PayActivity::class.java)
                val bundle = Bundle()
                bundle.putString("url", resq!!.sign)
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                showToast("您未安装支付宝,请选择其他支付方式")
            }
        } else {
            // The subscription is kept in disposable so that onDestroy can dispose of it.
            disposable.add(mPresenter!!.aliPay(resq)
                .subscribe {
                    when (it.resultStatus) {
                        "9000" -> {
                            showToast("支付成功")
                            payDoneEvent(PayDoneEvent(true, true))
                        }
                        "6001" -> {
                            showToast("支付取消")
                            payDoneEvent(PayDoneEvent(false, true))
                        }
                        else -> {
                            showToast("支付失败")
                            payDoneEvent(PayDoneEvent(false, true))
                        }
                    }

                })
        }
    }

    /**
     * Saves the order, shows the charge on the screen and on the confirm button, then requests the
     * payment types and starts the timer.
     */
    override fun onGetOrderDetailSuccess(resq: OrderDetailResq) {
        mOrderDetailResq = resq
        orderId = resq.order_id
        tvPay.text = resq.charge
        tvDone.text = "确认支付" + resources.getString(R.string.rmb) + resq.charge
        // The cross-border hint is shown only when order_type is not "0".
        tv_cross_border_goods_hint.setViewInVisible(resq.order_type!="0")
        getPayTypeList(resq)
        setTimer(resq)
    }

    /**
     * Cancels any earlier timer first, so reloading the detail never leaves two timers updating
     * tvCloseTime.
     */
    private fun setTimer(orderInfo: OrderDetailResq) {
        if (null != countDownTimer) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        if (orderInfo.status=="1") {
            var createTime = TimeUtil.parseTime(orderInfo.create_time, "yyyy-MM-dd HH:mm:ss")
            var nowTime = TimeUtil.parseTime(orderInfo.now_time, "yyyy-MM-dd HH:mm:ss")
            var expireTime = orderInfo.wait_pay_expire
             // The remaining time is the expiry in seconds times 1000, minus the time between
             // creation and the server's now_time. Example: wait_pay_expire "1800" with 300000
             // elapsed gives 1800000 − 300000 = 1500000 ms. A non-numeric expiry counts as 0.
             var   expiration_time =(expireTime.toLongOrNull()?:0)*1000 -(nowTime-createTime)

            // An already expired order shows zeros and starts no timer; orders whose status is not
            // "1" get no countdown at all.
            if (expiration_time <= 0) {
                tvCloseTime.text = "00:00:00"
                return
            }
            countDownTimer = object : MyCountDownTimer(expiration_time, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val timeSpan = CommonUtils.getCountMinuteSeconds(millisUntilFinished)
                    // getCountMinuteSeconds returns three "$"-separated fields, which are joined
                    // here with colons.
                    tvCloseTime.text = timeSpan.split("$")[0] + ":" + timeSpan.split("$")[1] + ":" + timeSpan.split("$")[2]
                }

                override fun onFinish() {
                    tvCloseTime.text = "00:00:00"
                }
            }
            countDownTimer!!.start()
        }

    }

    /**
     * Asks for the pay types of this order with pay_type "order"; the result arrives in
     * onGetPayTypeList.
     */
    private fun getPayTypeList(resq: OrderDetailResq) {
        val payTypeReq = PayTypeReq()
        payTypeReq.order_id = resq.order_id
        payTypeReq.order_type = resq.order_type
        payTypeReq.pay_type = "order"
        mPresenter?.getPayTypeList(payTypeReq)
    }

    /**
     * Both presenters and the EventBus registration must exist before initData, because the detail
     * request and its callbacks depend on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_pay)
        presenter = OrderDetailPresenter(this, this)
        mPresenter = OrderPayPresenter(this, this)
        EventBus.getDefault().register(this)
        initView()
        initData()
        initListener()
    }

    private fun initListener() {
        // throttleFirst drops further taps within two seconds of an accepted tap, so a double tap
        // cannot start two payments.
        val subscribe = RxView.clicks(tvDone).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            payAdapter.data.let {
                val payTypes = it.filterIsInstance<PayTypeResq>()
                val first = payTypes.firstOrNull { it.isChecked }
                if (first != null) {
                    payCode = first.code
                    payCodeType = first.pay_code
                    // Dispatch by pay_code: "1110" goes to shared pay, "1008"/"1068" need a
                    // password, "1109" needs WeChat authorisation, and the rest pay directly with
                    // an empty password.
                    if (first.pay_code == "1110") {
                        sharePay(first.pay_code)
                    } else if (first.pay_code == "1008" || first.pay_code == "1068") {
                        prePay(first)
                    } else if (first.pay_code == "1109") {
                        tongLianWxPay(first)
                    } else {
                        orderPay(first, "")
                    }
                }
            }

        }
        disposable.add(subscribe)
        mToolbar.setNavigationOnClickListener {
            goback()
        }
    }

    /**
     * Authorises with WeChat to get an openid, then opens a mini program page with the order id,
     * pay_code, openid and user token as query parameters.
     */
    private fun tongLianWxPay(first: PayTypeResq?) {
        WechatManager.getInstance(this).wechatAuth(object : WechatManager.WechatAuthListener {
            override fun onStart() {
                showLoading()
            }

            override fun onComplete(data: MutableMap<String, String>?, stCode: Int) {
                hideLoading()
                openId = data?.get("openid") ?: ""
                val payPath = WechatManager.MiniProgramShareEntity()
                // Uses the item's own path when it has one, otherwise the built-in page path; the
                // same query string is appended either way.
                payPath.path =
                    if (first?.path.isNullOrEmpty()) "pages/order/orderPay/orderPayForApp?orderId=" + orderId + "&payCode=" + first?.pay_code + "&openId=" + openId + "&token=" + UserInfoManager.getInstance().token
                    else first?.path + "?orderId=" + orderId + "&payCode=" + first?.pay_code + "&openId=" + openId + "&token=" + UserInfoManager.getInstance().token
                WechatManager.getInstance(this@GoodsPayActivity).launchMiniProgram(payPath)
            }

            override fun onCancle(errCode: Int) {
                hideLoading()
            }

            override fun onErr(errCode: Int, msg: String?) {
                hideLoading()
            }

        })
    }

    fun showNoPayPasswordWarnDialog() {
        HintDialog.showHintDialog(this, "设置支付密码",
            "您还未设置支付密码,为了资产安全请设置", "设置", "取消", object :
                OnDialogClickListener {

                override fun onCancleClick() {

                }

                override fun onSureClick() {


                }
            })
    }


    /**
     * Code "4005" skips the base error handling, because onOrderPaySuccess shows its own
     * wrong-password dialog for that tag.
     */
    override fun onError(code: String?, msg: String?) {
        if (code != "4005") {
            super.onError(code, msg)
        }

    }

    /**
     * Checks for a payword again, because the confirm button can reach this for a preselected item
     * that never went through the click guard.
     */
    private fun prePay(first: PayTypeResq?) {
        if (isEmpty(UserInfoManager.getInstance().userInfo.payword)) {
            showNoPayPasswordWarnDialog()
            return
        }
        // The typed password is only forwarded through orderPay; it is not checked here.
        val popEnterPassword = PopEnterPassword(
            this,
            object : OnPasswordInputFinish {
                override fun findPwd() {
                }

                override fun inputFinish(password: String) {
                    orderPay(first, password)
                }
            })
        popEnterPassword.show()



    }

    /**
     * Shows loading, which onSharePaySuccess hides when it opens SharePayActivity with the
     * response.
     */
    private fun sharePay(code: String) {
        val payReq = PayReq()
        showLoading()
        payReq.payCode = code
        payReq.token = UserInfoManager.getInstance().token
        // "-1" is sent when no order id is known.
        payReq.id = orderId ?: "-1"
        payReq.payType = "order"
        mPresenter!!.sharePay(payReq)
    }

    /**
     * Builds the pay request from the item's pay_code, the password and the saved openId; the
     * reply comes back through onOrderPaySuccess.
     */
    private fun orderPay(first: PayTypeResq?, password: String) {
        val payReq = PayReq()
        payReq.token = UserInfoManager.getInstance().token
        payReq.id = orderId ?: "-1"
        payReq.payword = password
        payReq.payCode = first?.pay_code
        payReq.payType = "order"
        payReq.openid = openId
        mPresenter!!.pay(payReq)
    }

    private fun initData() {
        val req = OrderDetailReq()
        req.orderId = orderId ?: "-1"
        req.token = UserInfoManager.getInstance().token
        presenter!!.getOrderDetail(req)
    }

    private fun initView() {

        setToolBarTitle("收银台")

        // The PAY_COUNT extra is read but its value is not used.
        orderId = intent.getStringExtra(ORDER_ID)
        intent.getStringExtra(PAY_COUNT)
        payRv.setHasFixedSize(true)
        payRv.layoutManager = LinearLayoutManager(this)
        payAdapter = GoodsPayAdapter(arrayListOf())
        payRv.adapter = payAdapter
    }

    /**
     * Back presses during a swipe-back slide are swallowed; any other back press goes to the leave
     * dialog instead of closing the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (mSwipeBackHelper.isSliding()) {
                return true
            }
            goback()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only the cancel button acts: it opens the order detail for this order and finishes this
     * screen.
     */
    private fun goback() {
        HintDialog.showHintDialog( this,
                "确认放弃付款吗?",
                "超过订单支付时效后,订单将被取消哦",
                "继续支付",
                "确认离开",
                object : OnDialogClickListener {
                    override fun onSureClick() {
                    }

                    override fun onCancleClick() {

                        val intent = Intent(mContext, OrderDetailActivity::class.java)

                        intent.putExtra(OrderDetailActivity.ORDER_ID, orderId)

                        startActivity(intent)
                        finish()

                    }
                })

    }

    /**
     * After an H5 payment, returning to this screen opens the result page and finishes 300 ms
     * later.
     */
    override fun onResume() {
        super.onResume()
        XLog.e("goodpay", "onResume1")
        if (isH5Pay) {
            XLog.e("goodpay", "onResume2")
            PayDoneActivity.actionStart(mContext, orderId!!, "")
            tvDone.postDelayed({
                finish()
            }, 300)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun h5PayDoneEvent(event: H5PayEvent) {
        isH5Pay = true
    }

    /**
     * Only events with isWxpay set open the result page and finish the screen after 500 ms; the
     * isSuccess check changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payDoneEvent(event: PayDoneEvent) {
        if (event.isWxpay) {
            PayDoneActivity.actionStart(mContext, orderId!!, "")
            tvDone.postDelayed({
                finish()
            }, 500)
        }
        if (event.isSuccess) {
            return
        }
    }

    /**
     * Clears subscriptions, unregisters from EventBus and stops the countdown, so no callback
     * touches views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable.clear()
        isH5Pay = false
        EventBus.getDefault().unregister(this)
        countDownTimer?.cancel()
    }

    companion object {
        val ORDER_ID = "order_id"
        val PAY_COUNT = "pay_count"

        /**
         * Starts the checkout with the order id under ORDER_ID, which initView reads back.
         */
        fun actionStart(
            context: Context,
            orderId: String
        ) {
            val intent = Intent(context, GoodsPayActivity::class.java)
            intent.putExtra(ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }
}
