/*
 * Test screen with a progress view filled to its maximum and a button that hands a fixed Alipay
 * order string to the Alipay SDK's PayTask. payV2 blocks until the payment flow returns, so it
 * runs on a new thread.
 */
package com.garnevio.dexuan.ui.activity

import android.os.Bundle

import com.alipay.sdk.app.PayTask
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity

import kotlinx.android.synthetic.main.activity_test.*

class TestActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        // Max and progress are both 100, so the bar shows full.
        progess.setMax(100f)
        progess.setProgress(100f)
        topay.setClickListener {
            pay()
        }
    }

    fun pay() {
        // A ready-made query of key=value pairs joined by "&", with biz_content holding the order
        // as JSON. Nothing here builds or signs it; PayTask receives it as it is.
        val payInfo = "app_id=YOUR_ALIPAY_APP_ID&biz_content={\"store_id\":\"YOUR_STORE_ID\",\"subject\":\"Android\u00e6\u00b5\u001c\u00e8\u00af\u001c\u00e6\u001c\u00af\u00e4\u00bb\u001c\u00e4\u00b8\u001c\u00e5\u001c\u001c\",\"body\":\"YOUR_MERCHANT_ID\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"merchant_order_no\":\"111909370000988510\",\"sub_merchant\":{\"merchant_id\":\"YOUR_MERCHANT_ID\"},\"out_trade_no\":\"211666000048210001111909370000988510\",\"total_amount\":\"0.01\",\"timeout_express\":\"30m\",\"disable_pay_channels\":\"credit_group\",\"terminal_id\":\"00000001_16\"}&" +
                "charset=UTF-8&format=json&method=alipay.trade.app.pay&notify_url=http://10.53.86.82/ali/notify/pk/26SH000020191029172831088167/UTF-8/RSA2/Wlh8aHR0cDovLzE0NC4yNTUuMjUyLjEwNzo4NDQzL3N5YmNobmwveWx4c2FsaXBheQ==&return_url=https://vsp.allinpay.com/apiweb/gateway/callback/alipayh5&sign_type=RSA2&timestamp=2019-10-29+17:28:31" +
                "&version=1.0&sign=YOUR_SIGN"
        val payRunnable = Runnable {
            val alipay = PayTask(this@TestActivity)
            // The result map of payV2 is discarded, so the payment outcome is not reported back to
            // this screen.
            alipay.payV2(payInfo, true)
        }

        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }
}
