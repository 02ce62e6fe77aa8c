/*
 * Builds and drives the home screen. When the view is created it makes the presenter, pads the
 * header below the status bar, requests home data, and then wires the scroll fade, three lists and
 * click navigation. The presenter answers through onGetHomeDataSuccess or onError, and both stop
 * the pull-to-refresh spinner. A successful load fills the brand image, the group-buy block with
 * its countdown, the brand and magic lists, and the floating ad. The one countdown timer is shared
 * state: each load replaces it, destroying the view cancels it, and when it finishes it requests
 * the data again.
 */
package com.garnevio.dexuan.ui.fragment

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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
import com.garnevio.dexuan.base.BaseFragment
import com.garnevio.dexuan.contract.HomeFragmentContract
import com.garnevio.dexuan.entity.resp.HomeResq
import com.garnevio.dexuan.presenter.HomeFragmentPresenter
import com.garnevio.dexuan.ui.activity.GoodsGroupBuyActivity
import com.garnevio.dexuan.ui.activity.H5Activity
import com.garnevio.dexuan.ui.activity.SearchGoodsAcitivity
import com.garnevio.dexuan.ui.adpter.HomeBrandAdapter
import com.garnevio.dexuan.ui.adpter.HomeGroupBuyAdapter
import com.garnevio.dexuan.ui.adpter.HomeMagicAdapter
import com.garnevio.dexuan.utils.AdClickUtils
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment(), HomeFragmentContract.View {
    // Assigned in onViewCreated before queryData, so queryData must not be called before the view
    // exists.
    private lateinit var mPresenter: HomeFragmentPresenter
    private lateinit var groupAdapter: HomeGroupBuyAdapter
    private lateinit var brandAdapter: HomeBrandAdapter
    private lateinit var magicAdapter: HomeMagicAdapter

    companion object {

        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = HomeFragmentPresenter(mContext, this)
        // Pushes the header content below the status bar, so the header can be drawn behind it.
        indexHead.setPadding(0, DeviceUtil(mContext).statusBarHeight, 0, 0)
        // The lists' adapters are only created later in initView, so onGetHomeDataSuccess relies
        // on that having run before a response is delivered.
        queryData()
        initSv()
        initView()
        initListener()
    }

    private fun initListener() {
        view_search.setClickListener {
            SearchGoodsAcitivity.actionStart(mContext, "")
        }
        llAllGroup.setClickListener {
            GoodsGroupBuyActivity.actionStart(mContext)
        }
    }

    private fun initSv() {
        sv.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                nestedScrollView: NestedScrollView,
                x: Int,
                y: Int,
                oldx: Int,
                oldy: Int
            ) {
                XLog.e("scrollview", y)
                // Fade the header from transparent to white over the first 150dp of scrolling
                if (ScreenUtil.px2dip(mContext, y) < 150) {
                    val evaluator = ArgbEvaluator()
                    // The fraction is the scrolled distance in dp divided by 150. For example,
                    // 75dp gives 0.5, which yields a half-opaque white background.
                    val alpha = evaluator.evaluate(
                        ScreenUtil.px2dip(mContext, y) / 150f,
                        Color.parseColor("#00FFFFFF"),
                        Color.parseColor("#FFFFFFFF")
                    ) as Int
                    indexHead.setBackgroundColor(alpha)
                    view_search.setBackgroundResource(R.drawable.bg_search_text_hint)
                } else {
                    // Beyond 150dp the header stays fully opaque and the search box switches to
                    // the collapsed-style background.
                    indexHead.setBackgroundColor(Color.parseColor("#FFFFFFFF"))
                    view_search.setBackgroundResource(R.drawable.bg_search_home_coll)
                }
            }

        })
    }

    // Ends the refresh spinner on failure as well, so a failed pull does not leave it spinning.
    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        refresh.isRefreshing = false
    }

    override fun onGetHomeDataSuccess(resq: HomeResq) {
        refresh.isRefreshing = false
        GlideUtils.displayImage(mContext, resq.brand_recommend, ivBrand)
        setActiveTimer(resq.active)
        brandAdapter.setNewData(resq.brand)
        // The brand image is hidden when no image URL came back. Its click opens a web page only
        // when all_brand_url is non-empty, and otherwise does nothing.
        ivBrand.setViewVisible(!resq.brand_recommend.isNullOrEmpty())
        ivBrand.setClickListener {
            if (!resq.all_brand_url.isNullOrEmpty())
                H5Activity.actionStart(mContext, "", resq.all_brand_url, "")
        }
        magicAdapter.setNewData(resq.magic)

        // The floating corner ad is shown only when both the ad and its index_corner_marker are
        // present.
        setFloadAd(resq.ad)
    }

    private fun setFloadAd(ad: HomeResq.AdBean?) {
        if (ad == null || ad.index_corner_marker == null) {
            floatAd.setViewVisible(false)
        } else {
            floatAd.setViewVisible(true)
            GlideUtils.displaySquareImage(mContext, ad.index_corner_marker.show_img, floatAd)
            floatAd.setClickListener {
                AdClickUtils.bannerClick(mContext, ad.index_corner_marker)
            }
        }
    }

    // Hides the whole group-buy block when there is no activity or it has no goods. If either time
    // string is missing, only the countdown row is hidden and the goods are still listed.
    private fun setActiveTimer(active: HomeResq.ActiveBean?) {
        if (active == null || active.goods.isNullOrEmpty()) {
            llActive.setViewVisible(false)
        } else {
            llActive.setViewVisible(true)
            if (active.start_time.isNullOrEmpty() || active.end_time.isNullOrEmpty()) {
                llTimeView.setViewVisible(false)
            } else {
                llTimeView.setViewVisible(true)
                llCount.setViewVisible(true)
                val endTime = TimeUtil.parseTime(active.end_time, "yyyy-MM-dd HH:mm:ss")
                val startTime = TimeUtil.parseTime(active.start_time, "yyyy-MM-dd HH:mm:ss")
                // Prefers the server-supplied now_time, so the countdown follows server time. It
                // falls back to the device clock only when now_time is absent.
                val currentTime = if (active.now_time.isNullOrEmpty())
                    System.currentTimeMillis()
                else TimeUtil.parseTime(active.now_time, "yyyy-MM-dd HH:mm:ss")
                // Example: a start 90 s after now gives 90000 ms, so the before-start hint is
                // shown and the countdown runs from 90000.
                if (startTime - currentTime > 0) {
                    tvTimeHint.text = "距离开始："
                    setCountTime(startTime - currentTime)
                } else if (startTime - currentTime <= 0 && endTime - currentTime > 0) {
                    tvTimeHint.text = "距离结束："
                    setCountTime(endTime - currentTime)
                } else if (endTime - currentTime <= 0) {
                    tvTimeHint.text = "活动已结束"
                    llCount.setViewVisible(false)
                } else {
                    llTimeView.setViewVisible(false)
                }
            }

            val lp = llActive.layoutParams as LinearLayout.LayoutParams
            // With up to 3 goods the block wraps its content. With 4 or more it is capped at
            // 500dp, converted to pixels, and the list scrolls inside it.
            if (active.goods.size <= 3) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                lp.height = ScreenUtil.dip2px(mContext, 500f)
            }
            llActive.layoutParams = lp
            groupAdapter.setNewData(active.goods)
        }
    }


    // Holds at most one running countdown. It is replaced by setCountTime and cleared by
    // releaseTimer.
    private var timer: MyCountDownTimer? = null
    private fun setCountTime(millisInFuture: Long) {
        // Cancels any previous countdown first, so a reload never leaves two timers ticking on the
        // same text views.
        releaseTimer()
        timer = object : MyCountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The synthetic view lookup returns null once the fragment's view is gone, so a
                // tick that arrives late skips the update.
                if (tv_day1 == null) {
                    return
                }
                // Splits the remaining milliseconds into day, hour, minute and second, each padded
                // to two digits. The day fields are shown only when at least one whole day
                // remains.
                val customDate = TimeUtil.getDayHourMinuteSecond(millisUntilFinished)
                tv_day1.setViewVisible(customDate.day > 0)
                tv_day_end1.setViewVisible(customDate.day > 0)
                tv_day1.text = TimeUtil.getStringAppend0LessThan10(customDate.day)
                tv_hour.text = TimeUtil.getStringAppend0LessThan10(customDate.hour)
                tv_minute1.text = TimeUtil.getStringAppend0LessThan10(customDate.minute)
                tv_second1.text = TimeUtil.getStringAppend0LessThan10(customDate.second)

            }

            // Reloads the data when the countdown reaches zero. The fresh response runs
            // setActiveTimer again, which moves the display to the next phase, for example from
            // before-start to before-end.
            override fun onFinish() {
                queryData()
            }

        }.apply {
            start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown with the view, because its ticks write to this view's text fields.
        releaseTimer()
    }

    private fun releaseTimer() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    // Each list gets an empty adapter here. Later loads only swap their data through setNewData.
    private fun initView() {
        refresh.setOnRefreshListener {
            queryData()
        }

        groupRv.setHasFixedSize(true)
        groupRv.layoutManager = LinearLayoutManager(mContext).apply {
            this.isSmoothScrollbarEnabled = true
        }
        groupAdapter = HomeGroupBuyAdapter(mutableListOf()).apply {
            groupRv.adapter = this
        }

        brandRv.setHasFixedSize(true)
        brandRv.layoutManager = LinearLayoutManager(mContext)
        brandAdapter = HomeBrandAdapter(mutableListOf()).apply {
            brandRv.adapter = this
        }

        magicRv.setHasFixedSize(true)
        magicRv.layoutManager = LinearLayoutManager(mContext)
        magicAdapter = HomeMagicAdapter(mutableListOf()).apply {
            magicRv.adapter = this
        }
    }

    // The request carries the current user's token. The presenter reports back through
    // onGetHomeDataSuccess or onError.
    fun queryData() {
        mPresenter.getHomeData(BaseRequest().apply {
            this.token = UserInfoManager.getInstance().token
        })

    }


}
