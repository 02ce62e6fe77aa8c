/*
 * Shows the outcome of a payment for one order by loading that order's details and rebuilding the
 * result screen from its status. The order id is read from the launching intent in onCreate, and
 * each onResume asks the presenter for the order detail. The presenter reports back through
 * onGetOrderDetailSuccess, which fills in either a success layout or a failure layout. The
 * presenter and the order id are both set in onCreate before the first onResume runs.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.contract.OrderDetailContract
import com.garnevio.dexuan.entity.event.PayDoneEvent
import com.garnevio.dexuan.entity.req.OrderDetailReq
import com.garnevio.dexuan.entity.resp.DeliveryResq
import com.garnevio.dexuan.entity.resp.OrderDetailResq
import com.garnevio.dexuan.presenter.OrderDetailPresenter

class PayDoneActivity : BaseToolBarActivity(), OrderDetailContract.View {
    var mPresenter: OrderDetailPresenter? = null

    val COUNT_TIME: Long = 5000
    val INTERVAL_TIME: Long = 1000
    var orderId: String? = null
    var payDoneEvent: PayDoneEvent? = null

    /**
     * Reveals the root layout only once data has arrived, then sets the icon, texts, visibility
     * and click targets for the two buttons based on the order status.
     */
    override fun onGetOrderDetailSuccess(resq: OrderDetailResq) {
        findViewById<LinearLayout>(R.id.llayout_root).setViewVisible(true)
        // Only a status of exactly "1" shows the failure layout. Any other value, such as "2" or
        // an empty string, shows the success layout.
        if (resq.status != "1") {
            findViewById<ImageView>(R.id.iv_pay).setImageResource(R.drawable.ic_pay_success)
            findViewById<TextView>(R.id.tv_pay_status).text = "支付成功"
            findViewById<TextView>(R.id.tvGrowthDes).setViewVisible(false)
            findViewById<TextView>(R.id.tv_pay_order).setViewVisible(true)
            findViewById<TextView>(R.id.tv_pay_order).text = "订单编码号: " + resq.order_no
            findViewById<TextView>(R.id.tv_home).text = "继续逛逛"
            findViewById<TextView>(R.id.tv_home).setBackgroundResource(R.drawable.selector_rect_theme)
            findViewById<TextView>(R.id.tv_home).setClickListener {
                MainActivity.actionStart(this@PayDoneActivity, MainActivity.RESTART_SELF_AND_SLECT_INDEX)
            }
            findViewById<TextView>(R.id.tv_me).text = "查看订单"
            findViewById<TextView>(R.id.tv_me).setBackgroundResource(R.drawable.selector_login_shape_enable)
            findViewById<TextView>(R.id.tv_me).setClickListener {
                // orderId has already been dereferenced with !! in queryOrderDetail, so it is
                // non-null by the time this callback can fire.
                OrderDetailActivity.actionStart(mContext, orderId!!)
            }

        } else {
            findViewById<ImageView>(R.id.iv_pay).setImageResource(R.drawable.ic_pay_error)
            findViewById<TextView>(R.id.tv_pay_status).text = "支付失败"

            findViewById<TextView>(R.id.tv_pay_order).setViewVisible(true)
            findViewById<TextView>(R.id.tv_pay_order).text = "订单编码号: " + resq.order_no
            findViewById<TextView>(R.id.tvGrowthDes).setViewVisible(true)
            findViewById<TextView>(R.id.tvGrowthDes).text = "订单将会为您保留1h\n超时未支付订单将会自动取消"
            findViewById<TextView>(R.id.tv_me).setBackgroundResource(R.drawable.selector_login_shape_enable)
            findViewById<TextView>(R.id.tv_me).text = "重新支付"
            // Opens the payment screen for the same order and finishes this one, so pressing back
            // from payment does not return to this outdated result.
            findViewById<TextView>(R.id.tv_me).setClickListener {
                GoodsPayActivity.actionStart(mContext, orderId!!)
                finish()
            }
            // In the failure case, hiding the home button leaves retrying payment as the only
            // action.
            findViewById<TextView>(R.id.tv_home).setViewVisible(false)
        }
    }

    override fun onEditOrderAddressSuccess() {

    }

    override fun onGetExpressInfoSuccess(resq: DeliveryResq) {

    }

    /**
     * Querying on every resume refreshes the status when the user comes back from the order detail
     * or payment screens.
     */
    override fun onResume() {
        super.onResume()
        queryOrderDetail()
    }

    private fun queryOrderDetail() {

        val orderDetailReq = OrderDetailReq()
        // This requires the ORDER_ID extra. Starting the activity without it throws here on the
        // first resume.
        orderDetailReq.orderId = orderId!!
        mPresenter!!.getOrderDetail(orderDetailReq)
    }

    companion object {
        /**
         * Puts both the id and the order number into the intent under the key constants below.
         * Only ORDER_ID is read back in this class.
         */
        fun actionStart(context: Context, orderId: String, orderNo: String) {
            val intent = Intent(context, PayDoneActivity::class.java)
            intent.putExtra(ORDER_ID, orderId)
            intent.putExtra(ORDER_NUM, orderNo)
            context.startActivity(intent)
        }

        var ORDER_NUM = "order_num"
        var ORDER_ID = "ORDER_ID"
        val PAY_DONE_EVENT = "payDoneEvent"
    }

    override fun isToolBarDividerVisible(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_done)
        // The presenter must exist before onResume, since queryOrderDetail dereferences it with
        // !!.
        mPresenter = OrderDetailPresenter(mContext, this)
        initView()
    }

    private fun initView() {
        setToolBarTitle("支付结果")
        orderId = intent.getStringExtra(ORDER_ID)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
