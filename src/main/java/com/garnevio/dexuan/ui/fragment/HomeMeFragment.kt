/*
 * Renders the account page from one HomeMeData response: a header, an ad banner, the rebate and
 * target amounts, a level card with a countdown, and a list of grouped entries. onViewCreated
 * builds the presenter and the list. After that, every onResume and every pull-to-refresh calls
 * queryData, which sends the stored token to HomeMePresenter. The presenter answers through
 * onGetHomeMeDataSuccess or onError, and both stop the refresh spinner. Most taps are turned into
 * a UserCenterBean and routed through itemClick, which checks login and dispatches on app_type.
 * The countdown timer is the only state kept between responses, and it is cancelled before a new
 * one starts or the view is destroyed.
 */
package com.garnevio.dexuan.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.common.MyCountDownTimer
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.BigDecimalUtil
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.TimeUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.commlib.view.QMUIProgressBar
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseFragment
import com.garnevio.dexuan.contract.HomeMeContract
import com.garnevio.dexuan.entity.resp.HomeMeData
import com.garnevio.dexuan.entity.resp.UserCenterBean
import com.garnevio.dexuan.manager.KefuManager
import com.garnevio.dexuan.presenter.HomeMePresenter
import com.garnevio.dexuan.ui.activity.AddressManageActivity
import com.garnevio.dexuan.ui.activity.GoodsInviteActivity
import com.garnevio.dexuan.ui.activity.GoodsManagerActivity
import com.garnevio.dexuan.ui.activity.GroupManagerActivity
import com.garnevio.dexuan.ui.activity.H5Activity
import com.garnevio.dexuan.ui.activity.IDCardManageActivity
import com.garnevio.dexuan.ui.activity.MoneyManageActivity
import com.garnevio.dexuan.ui.activity.OrderListActivity
import com.garnevio.dexuan.ui.activity.SettingShopActivity
import com.garnevio.dexuan.ui.activity.UserManagerActivity
import com.garnevio.dexuan.ui.adpter.HomeMeAdapter
import com.garnevio.dexuan.utils.AdClickUtils
import kotlinx.android.synthetic.main.fragment_home_me.*

class HomeMeFragment: BaseFragment(), HomeMeContract.View {

    // The running level countdown, or null when none is active; releaseTimer must clear it before
    // any replacement so that two timers never write to tvTimeTip.
    private var timer: MyCountDownTimer? = null

    // Assigned in onViewCreated, so onResume's queryData relies on the view having been created
    // first.
    private lateinit var mPresenter: HomeMePresenter

    // Starts with an empty list; rows appear only after onGetHomeMeDataSuccess calls replaceData.
    private lateinit var meAdapter: HomeMeAdapter

    companion object {
        fun newInstance(): HomeMeFragment {
            return HomeMeFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_me, container, false)
    }

    // The presenter is created before initView and initListener because the refresh listener calls
    // queryData, which uses mPresenter.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = HomeMePresenter(mContext,this)
        initView()
        initListener()
    }

    private fun initListener() {
        // Both this tap and the llMoney tap do nothing when isLogin() returns false.
        llUser.setClickListener {
            if (isLogin()) {
                val intent = Intent(mContext, SettingShopActivity::class.java)
                startActivity(intent)
            }
        }

        refresh.setOnRefreshListener {
            queryData()
        }

        // setRebate sets a new click listener on llMoney once data arrives, replacing this one.
        llMoney.setClickListener {
            if (isLogin()){
                MoneyManageActivity.actionStart(mContext)
            }
        }
    }

    // Each call builds a fresh request carrying only the current token; the result comes back
    // asynchronously through the contract callbacks.
    private fun queryData() {
        val baseRequest = BaseRequest()
        baseRequest.token = UserInfoManager.getInstance().token
        mPresenter.getHomeMeData(baseRequest)
    }

    // Reloads on every return to the page, so counts and amounts reflect changes made in other
    // screens.
    override fun onResume() {
        super.onResume()
        queryData()
    }

    private fun initView() {
        meRv.setHasFixedSize(true)
        meRv.layoutManager = LinearLayoutManager(mContext)
        meAdapter = HomeMeAdapter(ArrayList())
        meRv.adapter = meAdapter
    }

    override fun setHomeMeDataSuccess() {

    }

    // Called for each successful load; all bindings and click listeners are rebuilt from this
    // response, so values from an earlier response are overwritten.
    override fun onGetHomeMeDataSuccess(data: HomeMeData) {
        // Stops the spinner first, whether the load came from a pull or from onResume.
        refresh.setRefreshing(false)
        // The banner shows only when show_img is non-null and non-empty; a null ad or an empty URL
        // hides it.
        if (data.ad?.show_img?.isNotEmpty() == true) {
            ivMeAd.setViewVisible(true)
            GlideUtils.displayImage(mContext, data.ad?.show_img, ivMeAd)
            ivMeAd.setClickListener {
                AdClickUtils.bannerClick(mContext, data.ad)
            }
        } else {
            ivMeAd.setViewVisible(false)
        }

        GlideUtils.displayCircleImg(mContext, data.log_url, headImg)
        tvNick.text = data.nickname
        tvPhone.text = data.describe

        setRebate(data)

        setTarget(data)

        setAssess(data)

        setCard(data.card)

        val orderCount = data.orderCount

        // Sets a badge on each entry in place before the list reaches the adapter. For example, an
        // entry with app_type "2" gets orderCount.count_no_pay; a null orderCount gives "0".
        for (appBean in data.list) {
            for (center in appBean.list) {
                // Badge count for the order entries, "0" for everything else
                center.redNum = when (center.app_type) {
                    "2" -> {
                        orderCount?.count_no_pay ?: "0"
                    }
                    "3" -> {
                        orderCount?.count_no_transfer ?: "0"
                    }
                    "4" -> {
                        orderCount?.count_no_confirm ?: "0"
                    }
                    else -> "0"
                }
            }
        }
        meAdapter.replaceData(data.list)
        // Set again on every load; list taps reach the same itemClick dispatch as the fixed
        // blocks.
        meAdapter.setOnInnerItemClickListener(object : HomeMeAdapter.OnInnerItemClickListener {
            override fun onInnerItemClick(bean: UserCenterBean) {
                itemClick(bean)
            }
        })
    }

    private fun setCard(card: HomeMeData.CardBean?) {
        // Cancels the previous countdown even when card is null, so a response without a card also
        // stops the timer.
        releaseTimer()
        if (card != null) {
            tvLevelName.text = card.level_name
            tvInternShip.text = card.internship ?: ""
            // A percent that cannot be parsed counts as 0.0, which gives an empty bar.
            val percent = card.percent.toDoubleOrNull() ?: 0.0
            pbLevel.setMaxValue(10000)
            // The bar counts in hundredths of a percent. For example, percent "0.4567" gives
            // progress 4567 of 10000.
            pbLevel.setProgress((10000 * percent).toInt())
            // Turns the progress back into a percentage: 4567 / 10000 * 100 = 45.67, formatted
            // without trailing zeros and followed by "%".
            pbLevel.setQMUIProgressBarTextGenerator(QMUIProgressBar.QMUIProgressBarTextGenerator { _, value, maxValue ->
                BigDecimalUtil.formatNoTrailingZeros((value / maxValue.toDouble()*100).toString()) + "%"
            })
            pbLevel.setTextColor(ContextCompat.getColor(mContext, R.color.text_black))
            tvCheckHint.text = card.desc?:"本月考核结果，将影响您本月收入"
            val endTime = TimeUtil.parseTime(card.end_time, "yyyy-MM-dd HH:mm:ss")

            // Uses the server's current_time when it is present, so the remaining time follows the
            // server clock. When it is null or empty, the device clock is used.
            val currentTime = if (card.current_time.isNullOrEmpty()) System.currentTimeMillis() else TimeUtil.parseTime(card.current_time, "yyyy-MM-dd HH:mm:ss")

            // A non-positive end time shows only the title. An end time already reached shows the
            // zeroed suffix. Only a future end time starts a countdown.
            if (endTime <= 0L) {
                tvTimeTip.text = card.title
            }else if (endTime <= currentTime) {
                tvTimeTip.text = "${card.title}(${card.time_tips} 00:00:00)"
            }else{
                // Ticks once per second for endTime - currentTime ms. For example, 90061000 ms
                // splits into 1 day, 1 hour, 1 minute and 1 second.
                timer= object : MyCountDownTimer(endTime - currentTime, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Stops the tick early when the synthetic view lookup gives null.
                        tvTimeTip?:return
                        val customDate = TimeUtil.getDayHourMinuteSecond(millisUntilFinished)
                        val day = TimeUtil.getStringAppend0LessThan10(customDate.day)
                        val hour = TimeUtil.getStringAppend0LessThan10(customDate.hour)
                        val minute = TimeUtil.getStringAppend0LessThan10(customDate.minute)
                        val second = TimeUtil.getStringAppend0LessThan10(customDate.second)
                        tvTimeTip.text = "${card.title}(${card.time_tips} ${day}天$hour:$minute:$second)"
                    }
                    // Shows the same zeroed text as the already-expired branch.
                    override fun onFinish() {
                        tvTimeTip.text = "${card.title}(${card.time_tips} 00:00:00)"
                    }
                }
                timer?.start()
            }
        }
    }

    private fun releaseTimer() {
        timer?.cancel()
        timer = null
    }

    // Cancels the countdown so that it stops ticking once the fragment's view is torn down.
    override fun onDestroyView() {
        super.onDestroyView()
        releaseTimer()
    }

    // Both views open the card's assess_url as app_type "1". itemClick ignores the tap when the
    // card or its URL is missing.
    private fun setAssess(data: HomeMeData) {
        rlAssess.setClickListener {
            val item = UserCenterBean()
            item.app_type = "1"
            item.app_url = data.card?.assess_url
            itemClick(item)
        }

        tvAssessDetail.setClickListener {
            val item = UserCenterBean()
            item.app_type = "1"
            item.app_url = data.card?.assess_url
            itemClick(item)
        }
    }

    // Shows up to two targets. A null or empty list hides llTarget. One target shows only llFund.
    // Two or more targets fill llFund from index 0 and llSub from index 1, and any further entries
    // are not shown.
    private fun setTarget(data: HomeMeData) {
        tvCashMoney.text = data.user_money
        tvCashTotal.text = data.balance_money
        val target = data.target
        llTarget.setViewVisible(!target.isNullOrEmpty())
        if (target.isNullOrEmpty()) {
            llTarget.setViewVisible(false)
        }else if (target.size == 1) {
            llSub.setViewVisible(false)
            llFund.setViewVisible(true)
            tvFundTitle.text = target[0].title
            tvFundMoney.text = target[0].rebate_money

            llFund.setClickListener {
                val item = UserCenterBean()
                item.app_type = target[0].app_type
                item.app_url = target[0].app_url
                itemClick(item)
            }
        }else {
            llSub.setViewVisible(true)
            llFund.setViewVisible(true)
            tvFundTitle.text = target[0].title
            tvFundMoney.text = target[0].rebate_money
            tvSubTitle.text = target[1].title
            tvSubMoney.text = target[1].rebate_money

            llFund.setClickListener {
                val item = UserCenterBean()
                item.app_type = target[0].app_type
                item.app_url = target[0].app_url
                itemClick(item)
            }
            llSub.setClickListener {
                val item = UserCenterBean()
                item.app_type = target[1].app_type
                item.app_url = target[1].app_url
                itemClick(item)
            }
        }
    }

    // Stops the spinner so a failed load does not leave it running.
    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        refresh.setRefreshing(false)
    }

    // A tap does nothing unless isLogin() is true. Type "1" needs a non-empty URL. Types "2" to
    // "5" open the order list. Any other unmatched app_type, or a null one, does nothing.
    private fun itemClick(centerBean: UserCenterBean) {
        if (isLogin()) {
            when (centerBean.app_type) {
                "1" -> {
                    if (!centerBean.app_url.isNullOrEmpty()) {
                        H5Activity.actionStart(mContext,"",centerBean.app_url)
                    }
                }
                "2" -> startOrder(centerBean.app_type!!)
                "3" -> startOrder(centerBean.app_type!!)
                "4" -> startOrder(centerBean.app_type!!)
                "5" -> startOrder(centerBean.app_type!!)
                "6" -> GoodsManagerActivity.actionStart(mContext)
                "7" -> UserManagerActivity.actionStart(mContext)
                "8" -> GroupManagerActivity.actionStart(mContext,"1")
                "9" -> GoodsInviteActivity.actionStart(mContext)
                "10"-> GroupManagerActivity.actionStart(mContext,"2")
                "11"-> {
                    val intent = Intent(mContext, SettingShopActivity::class.java)
                    startActivity(intent)
                }
                "12"-> AddressManageActivity.actionStart(mContext)
                "13"-> if(isLogin()){
                    IDCardManageActivity.actionStart(mContext)
                }
                "14"-> if(isLogin()){
                    KefuManager.getInstance().showKefuPop(mActivity)
                }
            }
        }

    }

    // Maps the type to one of the order list's state labels; "5" and any other value fall to the
    // last label.
    private fun startOrder(appType: String) {
        when (appType) {
            "2" -> {
                startOrderAct("待付款")
            }
            "3" -> {
                startOrderAct("待发货")
            }
            "4" -> startOrderAct("待收货")
            else -> startOrderAct("全部")
        }
    }

    // The label is passed as the OrderListActivity.STATE extra.
    private fun startOrderAct(state: String) {
        val intent = Intent(mContext, OrderListActivity::class.java)
        intent.putExtra(OrderListActivity.STATE, state)
        startActivity(intent)
    }

    // Both money views open finance_url through itemClick.
    private fun setRebate(data: HomeMeData) {
        llMoney.setClickListener {
            val item = UserCenterBean()
            item.app_type = "1"
            item.app_url = data.finance_url
            itemClick(item)
        }
        rlMoney.setClickListener {
            val item = UserCenterBean()
            item.app_type = "1"
            item.app_url = data.finance_url
            itemClick(item)
        }

        // The rebate block is filled only when exactly three entries arrive; any other count
        // leaves the views unchanged from their earlier content.
        if (data.rebate.size == 3) {
            data.rebate.let {
                tvOrder.text = it[0].rebate_money
                tvOrderTitle.text = it[0].title
                tvSale.text = it[1].rebate_money
                tvSaleTitle.text = it[1].title
                tvRebate.text = it[2].rebate_money
                tvRebateTitle.text = it[2].title
            }
        }
    }
}
