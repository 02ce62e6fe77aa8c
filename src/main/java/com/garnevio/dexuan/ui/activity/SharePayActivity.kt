/*
 * Shows an amount and remark read from a SharePayResq passed in the intent and, when tvDone is
 * tapped, shares its link through WechatManager with the SHARE_FRIEND goal. Clicks are throttled
 * with RxBinding, and the subscription lives in a CompositeDisposable that onDestroy clears.
 */
package com.garnevio.dexuan.ui.activity

import android.os.Bundle
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.entity.resp.SharePayResq
import com.garnevio.dexuan.manager.WechatManager
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_share_pay.*
import java.util.concurrent.TimeUnit

class SharePayActivity : BaseToolBarActivity() {
    companion object {
        /**
         * Intent extra key for the Parcelable SharePayResq; without it the views stay empty and
         * tapping shows the error toast.
         */
        val SHARE_INFO = "share_info"
    }

    val disposable = CompositeDisposable()
    var shareInfo: SharePayResq? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_pay)
        initView()
        initData()
        initLisener()
    }

    private fun initData() {
        shareInfo = intent.getParcelableExtra(SHARE_INFO)
        shareInfo?.let {
            // For example, a charge of 12.50 shows as the rmb string, a space, then 12.50.
            tvTotal.text = getString(R.string.rmb) + " " + it.charge
            tvRemark.text = it.remark
        }
    }

    private fun initLisener() {
        // throttleFirst passes the first tap and drops any others in the next 2 seconds, so rapid
        // taps share only once.
        val disbaleClick =
            RxView.clicks(tvDone).throttleFirst(2, TimeUnit.SECONDS).subscribe {
                share()
            }
        disposable.add(disbaleClick)
    }

    private fun share() {
        if (shareInfo != null) {
            // An empty share_url is treated as a bad order and falls through to the toast.
            if (!isEmpty(shareInfo!!.share_url)) {
                val share = WechatManager.ShareEntity()
                share.content = shareInfo!!.share_desc
                share.imageurl =
                    if (isEmpty(shareInfo!!.goods_image)) R.drawable.share_icon_def else shareInfo!!.goods_image
                share.shareUrl = shareInfo!!.share_url
                share.title = shareInfo!!.share_title
                share.shareGoal = WechatManager.ShareEntity.SHARE_FRIEND
                WechatManager.getInstance(this).shareUrl(share)
                return
            }
        }
        showToast("订单生成有误,请重新下单")
    }

    private fun initView() {
        setToolBarTitle("发起代付请求")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the click subscription, so no tap reaches this activity after it is
        // destroyed.
        disposable.clear()
    }
}
