/*
 * Shows a group-buy campaign screen with a banner, a goods list and a countdown. onCreate builds
 * the presenter, the status bar, the scroll-driven title bar and the list, then calls queryData.
 * The presenter answers through onGetAllGroupBuyGoodsSuccess or onError, and both stop the
 * pull-to-refresh spinner. On success the banner is loaded and setActiveTimer compares the
 * campaign's start, end and reference times to choose what the countdown targets, then fills the
 * adapter. Only one timer is held at a time: each new countdown cancels the previous one,
 * finishing re-queries the data, and onDestroy cancels it.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.common.MyCountDownTimer
import com.garnevio.commlib.common.XLog
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.DeviceUtil
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.commlib.util.TimeUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.contract.GoodsGroupBuyContract
import com.garnevio.dexuan.entity.resp.GroupBuyGoodsResp
import com.garnevio.dexuan.entity.resp.HomeResq
import com.garnevio.dexuan.presenter.GoodsGroupBuyPresenter
import com.garnevio.dexuan.ui.adpter.HomeGroupBuyAdapter
import com.gyf.barlibrary.ImmersionBar
import kotlinx.android.synthetic.main.activity_goods_group_buy.*

class GoodsGroupBuyActivity : BaseActivity(), GoodsGroupBuyContract.View {

    private var mImmersionBar: ImmersionBar? = null
    private lateinit var mPresenter: GoodsGroupBuyPresenter

    private lateinit var groupAdapter: HomeGroupBuyAdapter



    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, GoodsGroupBuyActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_group_buy)

        mPresenter = GoodsGroupBuyPresenter(this, this)

        init()
        initSv()
        // initView must come before queryData because the success callback writes into
        // groupAdapter, which initView creates.
        initView()
        queryData()
    }

    private fun initSv() {
        // Runs on every scroll change, so the title and background are set again each time, not
        // only when the 92 threshold is crossed.
        nsv.setOnScrollChangeListener { nestedScrollView: NestedScrollView?, x: Int, scrollY: Int, oldX: Int, oldY: Int ->
            XLog.e("scrollview", scrollY)
            // Title bar stays transparent until the header has been scrolled past
            if (ScreenUtil.px2dip(mContext, scrollY) < 92) {
                tvTitle.setViewVisible(false)
                llTopTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            } else {
                tvTitle.setViewVisible(true)
                llTopTitle.setBackgroundResource(R.drawable.shape_group_buy)
            }
        }
    }

    private fun initView() {
        llTopTitle.setPadding(0, DeviceUtil(this).statusBarHeight, 0, 0)   //设置与（距离顶部等同于状态栏高度）
        // Starts transparent to match the scrolled-to-top state that the listener in initSv keeps
        // up to date.
        llTopTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))

        back.setImageResource(R.drawable.ic_back_white)
        back.setClickListener {
            finish()
        }

        tvTitle.setViewVisible(false)
        tvTitle.text = "优选团购"
        tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white))

        // Pull-to-refresh sends the same request again; the spinner is turned off in both the
        // success and the error callback.
        refresh.setOnRefreshListener {
            queryData()
        }

        activeRv.setHasFixedSize(true)
        activeRv.layoutManager = LinearLayoutManager(this)
        groupAdapter = HomeGroupBuyAdapter(mutableListOf())
        activeRv.adapter = groupAdapter
    }

    private fun init() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.statusBarDarkFont(false)
        mImmersionBar?.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        mImmersionBar?.destroy()

        releaseTimer()
    }

    override fun onGetAllGroupBuyGoodsSuccess(resq: GroupBuyGoodsResp) {
        refresh.isRefreshing = false

        GlideUtils.displayImage(mContext, resq.img, ivGroupBuy)

        setActiveTimer(resq.active)
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        refresh.isRefreshing = false
    }

    private fun setActiveTimer(active: HomeResq.ActiveBean?) {
        // With no campaign or an empty goods list, the whole campaign block is hidden and the
        // adapter is left as it was.
        if (active == null || active.goods.isNullOrEmpty()) {
            llActive.setViewVisible(false)
        } else {
            llActive.setViewVisible(true)

            if (!active.start_time.isNullOrEmpty() && !active.end_time.isNullOrEmpty()) {
                llTimeView.setViewVisible(true)
                llCount.setViewVisible(true)
                val endTime = TimeUtil.parseTime(active.end_time, "yyyy-MM-dd HH:mm:ss")
                val startTime = TimeUtil.parseTime(active.start_time, "yyyy-MM-dd HH:mm:ss")
                // The server's now_time is used when present, so the phase and remaining time do
                // not depend on the device clock.
                val currentTime: Long = if (active.now_time.isNullOrEmpty()) {
                    System.currentTimeMillis()
                } else {
                    TimeUtil.parseTime(active.now_time, "yyyy-MM-dd HH:mm:ss")
                }

                // For example, start 10:00, end 12:00 and now 09:30 count down 30 minutes with the
                // start label. When it reaches zero, onFinish re-queries, and a reference time of
                // 10:00 then falls into the next branch, counting down two hours to the end.
                if (startTime - currentTime > 0) {
                    tvTimeHint.text = "距离开始："
                    setCountTime(startTime - currentTime)
                } else if (startTime - currentTime <= 0 && endTime - currentTime > 0) {
                    tvTimeHint.text = "距离结束："
                    setCountTime(endTime - currentTime)
                } else if (endTime - currentTime <= 0) {
                    // The countdown digits are hidden but the time row stays, so only the ended
                    // label shows. No timer is started, so the screen is not refreshed again by
                    // itself.
                    tvTimeHint.text = "活动已结束"
                    llCount.setViewVisible(false)
                } else {
                    llTimeView.setViewVisible(false)
                }
            } else {
                llTimeView.setViewVisible(false)
            }
            // replaceData swaps the adapter's whole list for this campaign's goods.
            groupAdapter.replaceData(active.goods)
        }
    }

    private var timer: MyCountDownTimer? = null

    private fun setCountTime(millisInFuture: Long) {
        // Cancelling first keeps a single timer, so two countdowns never write the same views or
        // both trigger a re-query.
        releaseTimer()
        // Ticks once per second, giving the seconds field its resolution.
        timer = object : MyCountDownTimer(millisInFuture, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Skips the update if the synthetic view lookup returns null.
                if (tv_day1 == null) {
                    return
                }
                val customDate = TimeUtil.getDayHourMinuteSecond(millisUntilFinished)
                // The day number and its suffix show only when at least one full day remains.
                tv_day1.setViewVisible(customDate.day > 0)
                tv_day_end1.setViewVisible(customDate.day > 0)
                tv_day1.text = TimeUtil.getStringAppend0LessThan10(customDate.day)
                tv_hour.text =
                    TimeUtil.getStringAppend0LessThan10(customDate.hour)
                tv_minute1.text = TimeUtil.getStringAppend0LessThan10(customDate.minute)
                tv_second1.text = TimeUtil.getStringAppend0LessThan10(customDate.second)
            }

            override fun onFinish() {
                // The re-query runs setActiveTimer again, which moves from the start countdown to
                // the end countdown, or to the ended state.
                queryData()
            }
        }.apply {
            start()
        }
    }

    private fun queryData() {
        val request = BaseRequest()
        // The token and shop id come from the shared user manager at call time, so every refresh
        // uses the current user's values.
        request.token = UserInfoManager.getInstance().token
        request.shopId = UserInfoManager.getInstance().shopId
        mPresenter.getAllGroupBuyGoods(request)
    }

    private fun releaseTimer() {
        // Clears the field after cancelling so a later call does not cancel the same timer twice.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }
}
