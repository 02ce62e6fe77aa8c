/*
 * Shows one product's details and lets the user buy it, add it to the cart, share it or open
 * customer service. onResume, pull-to-refresh, login and collect events and a finished countdown
 * all call queryData, which asks GoodsDetailPresenter for the product; the presenter answers
 * through onGetGoodsDetailSuccess or a failure callback. A success fills, in order, the banner,
 * the activity countdown block, the prices and tags, and finally the button states. The buy and
 * cart buttons open a PopSelectGoods that reports back through onBuy and onAddCart. goodsInfo
 * holds the latest response and is read by the popup and click handlers, while a single
 * MyCountDownTimer redraws the activity block once a second.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.convenientbanner.ConvenientBanner
import com.garnevio.commlib.common.Constant
import com.garnevio.commlib.common.LogUtils
import com.garnevio.commlib.common.MyCountDownTimer
import com.garnevio.commlib.interf.OnDialogClickListener
import com.garnevio.commlib.preview.ImgInfo
import com.garnevio.commlib.preview.PrePictureActivity
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.CommonUtils
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.NotifyUtils
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.commlib.util.TAG
import com.garnevio.commlib.util.TimeUtil
import com.garnevio.commlib.util.matchUrl
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewInVisible
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.comm.BannerHolder
import com.garnevio.dexuan.comm.HintDialog
import com.garnevio.dexuan.contract.GoodsDetatlContract
import com.garnevio.dexuan.entity.event.CollectEvent
import com.garnevio.dexuan.entity.event.UserInfoEvent
import com.garnevio.dexuan.entity.req.AddCartReq
import com.garnevio.dexuan.entity.req.GoodsDetailReq
import com.garnevio.dexuan.entity.resp.GoodsDetailResq
import com.garnevio.dexuan.entity.resp.VideoBean
import com.garnevio.dexuan.manager.KefuManager
import com.garnevio.dexuan.presenter.GoodsDetailPresenter
import com.garnevio.dexuan.ui.adpter.GoodsDetailAdapter
import com.garnevio.dexuan.ui.adpter.TagAdapter
import com.garnevio.dexuan.utils.BannerUtil
import com.garnevio.dexuan.utils.GoodsShareUtils
import com.garnevio.dexuan.utils.JumpUtils
import com.garnevio.dexuan.window.PopSelectGoods
import com.gyf.barlibrary.ImmersionBar
import com.hyphenate.helpdesk.callback.Callback

import kotlinx.android.synthetic.main.activity_goods_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 商品详情
 */
class GoodsDetailActivity : BaseActivity(), GoodsDetatlContract.View,
        PopSelectGoods.OnPopSelectGoodsListener {

    /**
     * One banner page. Image pages keep videoUrl empty and use their list index as id. The video
     * page uses the id "-10000", which the click listener checks to choose between playing and
     * previewing.
     */
    data class GoodsBanner(var imgUrl: String, var videoUrl: String, var id: String)

    val sparseBooleanArray = SparseBooleanArray()
    var miniProgramIcon = ""
    private var mImmersionBar: ImmersionBar? = null
    lateinit var mManager: LinearLayoutManager
    var mPresenter: GoodsDetailPresenter? = null
    var pos = 0
    /**
     * Counts calls to setGoodsDetail. The intro page is loaded only while this is 0, so the
     * re-query on every onResume does not reload the web view. onDestroy sets it back to 0.
     */
    var frist = 0

    companion object {
        /**
         * The three ACTIVE_* values pick which label and time row drawActiveLastTimes shows for a
         * running timer.
         */
        val ACTIVE_IN_TIME = 0
        val ACTIVE_NOT_START = 1
        val ACTIVE_FINISHED = 2
        val GOODS_ID = "goods_id"
        val IS_GIFT = "is_gift"

        /**
         * A null goodsId is stored as an empty string, so initData always reads a non-null extra.
         */
        fun actionStart(context: Context, goodsId: String?, isGfit: String = "0") {
            val intent = Intent(context, GoodsDetailActivity::class.java)
            intent.putExtra(GOODS_ID, goodsId ?: "")
            context.startActivity(intent)
        }
    }

    override fun onGetGoodsDetailFailure(code: String?, msg: String?) {
        // Any failure to load the details closes the screen.
        finish()
    }

    override fun onBuy(goodsId: String, mQuantity: String, goodsInfo: GoodsDetailResq) {
        // Called by PopSelectGoods after the user picks a quantity in buy mode, with showPopSelect
        // set as the listener. The id and quantity go straight to the order confirmation screen.
        ConfirmOrderActivity.actionStartFromBuyNow(mContext, goodsId, mQuantity)
    }

    override fun onAddCartSuccess() {
        showToast("加入购物车成功")
    }

    override fun onAddCart(goodsId: String, mQuantity: String) {
        // The request carries the current shop id and token from UserInfoManager. mPresenter is
        // non-null because onCreate creates it before any click listener is registered.
        val req = AddCartReq()
        req.goodsId = goodsId
        req.goods_num = mQuantity
        req.shopId = UserInfoManager.getInstance().shopId
        req.token = UserInfoManager.getInstance().token
        mPresenter!!.addCart(req)
    }

    var goodsInfo: GoodsDetailResq? = null
    /**
     * The order matters: setAdView enables or disables the buttons by activity phase, and
     * setGoodsDetail then resets tv_motify_price from prom_type. checkButton runs last, so the
     * server's can-buy, can-cart and can-share flags have the final say over the enabled states.
     */
    override fun onGetGoodsDetailSuccess(resq: GoodsDetailResq) {
        refresh.isRefreshing = false
        goodsInfo = resq
        setGoodsBranner(resq.goods_img, resq.video_img, resq.video)
        setAdView(resq)
        setGoodsDetail(resq)
        setWebView(resq.intro)
        checkButton(resq)
    }

    private fun checkButton(resq: GoodsDetailResq) {
        // A null or empty show_str hides the bottom hint.
        tvBottomHint.setViewVisible(!resq.show_str.isNullOrEmpty())
        tvBottomHint.text = resq.show_str
        btn_add_cart.isEnabled = resq.isCan_in_cart
        btn_now_buy.isEnabled = resq.isCan_buy
        btn_share.isEnabled = resq.isCan_share
        btn_gift_share.isEnabled = resq.isCan_share
    }

    override fun onError(code: String?, msg: String?) {
        // Stops the refresh spinner for any error before the base class handles it.
        refresh.isRefreshing = false
        super.onError(code, msg)
    }

    /**
     * 设置外链接
     *
     * @param content 内容
     */
    private fun setWebView(content: String?) {
        // A null intro leaves the screen unchanged.
        if (content == null) {
            return
        }

        val urls = matchUrl(content)
        for (url in urls) {
            val imgInfo = ImgInfo()
            imgInfo.url = url
        }
    }

    fun computeBoundsBackward(firstCompletelyVisiblePos: Int) {
        // Fills bounds from the given position to the end of imgInfos with the screen rectangle of
        // each item's iv view. Positions with no laid-out view keep an empty Rect. mManager must
        // already be set by initView, because it is lateinit.
        for (i in firstCompletelyVisiblePos until imgInfos.size) {
            val itemView = mManager.findViewByPosition(i)
            val bounds = Rect()
            if (itemView != null) {
                itemView.findViewById<ImageView>(R.id.iv).getGlobalVisibleRect(bounds)
            }
            imgInfos[i].bounds = bounds
        }

    }

    /**
     * 活动倒计时
     * 开始时间 start_time
     * 结束时间 end_time
     */
    private fun setAdView(resq: GoodsDetailResq) {

        //非活动中的商品
        if (resq.start_time.isNullOrEmpty() ||
                resq.end_time.isNullOrEmpty()) {
            // Missing start or end time means no activity: the strip is hidden, the normal price
            // and modify button are shown, and the line price appears only when it is non-empty.
            llAd.setViewVisible(false)
            setButtonEnable(true)
            btn_add_cart.isEnabled = true
            llGoodsPrice.setViewVisible(true)
            tv_line_price.setViewVisible(!resq.line_price.isNullOrEmpty())
            tv_motify_price.setViewVisible(true)
            return
        }

        llAd.setViewVisible(true)
        tvAdName.text = resq.active_name
        tvAdPrice.text = resq.show_price
        GlideUtils.displayOnly(this, resq.prom_background ?: "", ivAdBg)
        // Uses the server's now_time when present, so the countdown follows the server clock. It
        // falls back to the device clock only when now_time is null or empty.
        val nowTimeMillSeconds = if (resq.now_time.isNullOrEmpty())
            System.currentTimeMillis()
        else
            TimeUtil.parseTime(resq.now_time, "yyyy-MM-dd HH:mm:ss")
        val startTimeMillSeconds = TimeUtil.parseTime(resq.start_time, "yyyy-MM-dd HH:mm:ss")
        val endTimeMillSeconds = TimeUtil.parseTime(resq.end_time, "yyyy-MM-dd HH:mm:ss")
        //正在活动, 倒计时到结束
        if (nowTimeMillSeconds in startTimeMillSeconds..endTimeMillSeconds) {
            // The range is inclusive. For example, with now 10:00, start 09:00 and end 12:00, the
            // timer counts down 3 h = 10,800,000 ms toward the end. With now equal to end, it
            // starts a 0 ms countdown in this branch.
            llGoodsPrice.setViewVisible(false)
            tv_line_price.setViewVisible(false)
            tv_motify_price.setViewVisible(false)
            startTimerDown(ACTIVE_IN_TIME, endTimeMillSeconds - nowTimeMillSeconds)
            setButtonEnable(true)
        }
        //活动未开始, 显示倒计时
        else if (nowTimeMillSeconds < startTimeMillSeconds) {
            // Not started yet. For example, with start 11:00 and now 10:00, a 3,600,000 ms
            // countdown runs with ACTIVE_NOT_START and buying is disabled until a later query
            // finds the activity running.
            llGoodsPrice.setViewVisible(false)
            tv_line_price.setViewVisible(false)
            tv_motify_price.setViewVisible(false)
            startTimerDown(ACTIVE_NOT_START, startTimeMillSeconds - nowTimeMillSeconds)
            setButtonEnable(false)
        } else {
            // Ended. No countdown is started here; the label is set directly and buying stays off.
            tvAdDesc.text = "活动已结束"
            llAd.setViewVisible(true)
            llGoodsPrice.setViewVisible(false)
            tv_line_price.setViewVisible(false)
            tv_motify_price.setViewVisible(false)
            setButtonEnable(false)
        }
    }

    private fun setButtonEnable(isEnable: Boolean) {
        // Only the buy button follows isEnable. The cart button is switched off in both cases,
        // which is why the no-activity branch turns it back on right after this call, and
        // checkButton later sets both from the server flags.
        btn_add_cart.isEnabled = false
        btn_now_buy.isEnabled = isEnable
    }

    /**
     * At most one countdown exists at a time, because startTimerDown cancels any previous one.
     * mMillisUntilFinished keeps the last tick's remaining time and stays null until the first
     * tick.
     */
    var timer: MyCountDownTimer? = null
    var mMillisUntilFinished: Long? = null
    val INTERVAL_TIME: Long = 1000

    private fun startTimerDown(type: Int, timeMillsSeconds: Long) {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        // Ticks every INTERVAL_TIME (1000 ms), and each tick redraws the countdown with the
        // remaining time.
        timer = object : MyCountDownTimer(timeMillsSeconds, INTERVAL_TIME) {
            override fun onTick(millisUntilFinished: Long) {
                mMillisUntilFinished = millisUntilFinished
                LogUtils.e(TAG, ": onTick=" + mMillisUntilFinished)
                drawActiveLastTimes(type, mMillisUntilFinished!!)
            }

            // Draws a zero time, then re-queries only when the last tick was at most 2000 ms
            // before the end. For example, a last tick of 900 ms triggers queryData, so the
            // activity block is rebuilt from fresh times, such as moving from not started to
            // running.
            override fun onFinish() {
                LogUtils.e(TAG, ": onFinish=" + mMillisUntilFinished)
                drawActiveLastTimes(type, 0)
                if (mMillisUntilFinished!! <= 2 * 1000) {
                    queryData()
                }
            }
        }
        timer!!.start()
    }

    /**
     * The running and not-started types both show the time row, split by TimeUtil into day, hour,
     * minute and second. Any other type hides the row and shows the ended label.
     */
    internal fun drawActiveLastTimes(type: Int, timeMillSeconds: Long) {
        //正在活动
        if (type == ACTIVE_IN_TIME) {
            val customDate = TimeUtil.getDayHourMinuteSecond(timeMillSeconds)
            setCounterTime(customDate)
            //文字提示
            tvAdDesc.text = "距离活动结束"
        }
        //活动未开始
        else if (type == ACTIVE_NOT_START) {
            val customDate = TimeUtil.getDayHourMinuteSecond(timeMillSeconds)
            setCounterTime(customDate)
            //文字提示
            tvAdDesc.text = "距离活动开始"
        }
        //活动已结束
        else {
            llTime.setViewVisible(false)
            tvAdDesc.text = "活动已结束"
        }
    }

    private fun setCounterTime(customDate: TimeUtil.CustomDate) {
        // The day fields appear only when the day count is above 0. All four numbers are formatted
        // with TimeUtil.getStringAppend0LessThan10.
        llTime.setViewVisible(true)

        tv_day.setViewVisible(customDate.day > 0)
        tv_day_end.setViewVisible(customDate.day > 0)

        if (customDate.day > 0) {
            tv_day1.setViewInVisible(true)
            tv_day_end1.setViewInVisible(true)
        } else {
            tv_day1.setViewVisible(false)
            tv_day_end1.setViewVisible(false)
        }

        tv_day.text = TimeUtil.getStringAppend0LessThan10(customDate.day)
        tv_hour.text = TimeUtil.getStringAppend0LessThan10(customDate.hour)
        tv_minute.text = TimeUtil.getStringAppend0LessThan10(customDate.minute)
        tv_second.text = TimeUtil.getStringAppend0LessThan10(customDate.second)
    }

    private fun setGoodsDetail(basicInfo: GoodsDetailResq) {
        rl_bottom.setViewVisible(true)
        // prom_type "3" swaps the two status rows; further down, prom_type "1" alone shows the
        // modify-price button.
        ll_status.setViewVisible(basicInfo.prom_type != "3")
        ll_status2.setViewVisible(basicInfo.prom_type == "3")
        if (frist == 0) {
            // The token is joined with "&", so intro is expected to already carry a query string.
            goodsWebViewB.loadUrl(basicInfo.intro + "&token=" + UserInfoManager.getInstance().token)
        }
        frist++

        tv_name.text = basicInfo.goods_name
        tv_name.isShow(basicInfo.goods_type == Constant.GOODS_TYPE_CROSS_BORDER)

        // A long press copies the product name to the clipboard.
        tv_name.setOnLongClickListener {
            CommonUtils.copyText(this@GoodsDetailActivity, basicInfo.goods_name)
            true
        }



        tv_sale_price.text = basicInfo.show_price

        tv_tax_price.text = "(含税费:¥${basicInfo.tax_price})"
        tvAdTaxPrice.text = "(含税:¥${basicInfo.tax_price})"


        tv_buy_price.text = "自购价：" + basicInfo.business_inctax_price
        // A null or non-numeric business_tax_price parses to 0.0 and counts as no tax. For
        // example, "0.00" gives 0.0, which is ≤ 0, so setViewInVisible(true) is called.
        tv_buy_tax_price.setViewInVisible((basicInfo.business_tax_price
                        ?.toDoubleOrNull() ?: 0.0) <= 0)
        // When the business price must not be shown, the text becomes "--" and the tax label gets
        // setViewInVisible(true) whatever its value.
        if (!basicInfo.isShow_business_price) {
            tv_buy_price.text = "自购价：--"
            tv_buy_tax_price.setViewInVisible(true)
        }
        llBuyPrice.setViewVisible(true)

        tv_buy_tax_price.text = "(含税费:¥${basicInfo.business_tax_price})"
        tvIncome.text=basicInfo.income


        // Same rule for tax_price. For example, "12.5" gives 12.5 > 0, so both tax labels get
        // setViewInVisible(false).
        tv_tax_price.setViewInVisible((basicInfo.tax_price
                        ?.toDoubleOrNull() ?: 0.0) <= 0)
        tvAdTaxPrice.setViewInVisible((basicInfo.tax_price
                        ?.toDoubleOrNull() ?: 0.0) <= 0)

        tvStore.text = basicInfo.storehouse_name


        //变价按钮
        tv_motify_price.setViewVisible(basicInfo.prom_type == "1")
        //运费
        tv_freight_price.text = basicInfo.freight.toString()

        val tagAdapter = TagAdapter<String>(this)

        val paint = tv_line_price.paint
        // Assigning flags replaces all existing paint flags, including anti-aliasing, so the next
        // line turns anti-aliasing back on.
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        paint.isAntiAlias = true


        tv_line_price.text = "官方零售价：" + basicInfo.line_price

        //官方赠品标志
        ivGift.setViewVisible(!basicInfo.service_explain.isNullOrEmpty())
        // service_explain holds an image URL; the gift icon is visible only when it is non-empty.
        GlideUtils.displayImage(mContext, basicInfo.service_explain, ivGift)

        tag.adapter = tagAdapter
        // The tag list is taken from the response as given.
        tagAdapter.setNewDatas(basicInfo.tags)

    }

    /**
     * Runs the given action at once, with no check in between.
     */
    private fun inferExpiryData(fn: () -> Unit) {
        fn()
    }

    /**
     * The action runs only when notifications are enabled. Otherwise a dialog offers to open the
     * notification settings, and the action is not run in that branch.
     */
    private fun setPresaleRemind(fn: () -> Unit) {
        fun toDo() {
            fn()
        }

        if (NotifyUtils.checkNotifyEnable(this)) toDo() else {
            HintDialog.showHintDialog(this,
                    "提示",
                    "您还未开启消息通知哦~",
                    "确定",
                    "取消",
                    object : OnDialogClickListener {
                        override fun onSureClick() {
                            NotifyUtils.open(mContext)
                        }

                        override fun onCancleClick() {

                        }
                    })
        }
    }

    /**
     * Opens the buy popup only when isLogin() returns true and a response has been loaded.
     */
    private var buyNow: () -> Unit = {
        if (isLogin()) {
            goodsInfo?.let {
                showPopSelect(PopSelectGoods.TYPE_BUY)
            }
        }
    }
    /**
     * Same as buyNow, but opens the popup in cart mode.
     */
    private var add2Cart: () -> Unit = {
        if (isLogin()) {
            goodsInfo?.let {
                showPopSelect(PopSelectGoods.TYPE_CART)
            }
        }
    }

    /**
     * Does nothing before the first successful load. Any existing popup is dismissed and dropped,
     * so each call builds a new one from the current goodsInfo, anchored to detail_rv.
     */
    protected fun showPopSelect(type: Int, select: String = "0") {
        if (goodsInfo == null) {
            return
        }

        if (popSelectGoods != null) {
            if (popSelectGoods!!.mPopup!!.isShowing) {
                popSelectGoods!!.mPopup!!.dismiss()
            }
            popSelectGoods = null
        }
        if (popSelectGoods == null) {
            popSelectGoods = PopSelectGoods(this, goodsInfo!!)
            popSelectGoods!!.listener = this
        }
        popSelectGoods!!.show(type, detail_rv)
    }


    /**
     * popSelectGoods is the open selection popup. imgInfos holds the image tapped in the web page,
     * and bannerImgInfos mirrors the banner pages for the picture preview.
     */
    private var popSelectGoods: PopSelectGoods? = null
    private var imgInfos: ArrayList<ImgInfo> = ArrayList()
    private var bannerImgInfos: ArrayList<ImgInfo> = ArrayList()

    /**
     * Example: 3 images plus a video give pics = [video, img0, img1, img2], and bannerImgInfos
     * starts with 4 entries. On the first tap the video entry is removed, and tapping position 2
     * previews index 1, which is img1. bannerImgInfos is cleared and rebuilt on every call.
     */
    private fun setGoodsBranner(imgs: List<String>?, videoImg: String?, videoUrl: String?) {
        val pics = arrayListOf<GoodsBanner>()
        imgs?.forEachIndexed { index, url -> pics.add(GoodsBanner(url, "", index.toString())) }
        /**
         * 视频放在首位
         */
        if (!isEmpty(videoImg) || !isEmpty(videoUrl))
            pics.add(0, GoodsBanner(videoImg ?: "", videoUrl ?: "", "-10000"))

        bannerImgInfos.clear()
        pics.forEach {
            val imgInfo = ImgInfo()
            imgInfo.url = it.imgUrl
            bannerImgInfos.add(imgInfo)
        }

        val banner = BannerUtil.setBannerPages(convenientBanner, BannerHolder<GoodsBanner>(), pics)
        // The indicator dots are added only when there is more than one page.
        if (pics.size > 1) {
            banner.setPageIndicator(intArrayOf(R.drawable.ic_banner_unselected_x, R.drawable.ic_banner_selected_x))//设置导航小圆点
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL) //小圆点水平居中
        }
        convenientBanner.setOnItemClickListener { position ->

            var pos = position
            val hasVideo = pics.any { it.id == "-10000" }

            /**
             * 点击查看大图
             */
            // The video is taken out of the preview list once; every tap still shifts past it.
            if (hasVideo) {
                if (bannerImgInfos.size == pics.size) bannerImgInfos.removeAt(0)
                pos = (position - 1)
            }

            // The page type is read from pics with the raw position, while the preview is given
            // the shifted pos.
            if (pics[position].id != "-10000") {

                val rectCb = Rect()
                convenientBanner.getGlobalVisibleRect(rectCb)
                // Every preview entry gets the banner's own on-screen rectangle as its bounds.
                bannerImgInfos.forEach { it.bounds = rectCb }
                PrePictureActivity.start(
                        this@GoodsDetailActivity,
                        bannerImgInfos,
                        pos
                )
            } else {
                /**
                 * 播放视频
                 */
                val videoBean = VideoBean()
                videoBean.url = pics[position].videoUrl
                videoBean.setCache(true)
                videoBean.thumb = pics[position].imgUrl
                // A video page with an empty URL does nothing when tapped.
                if (!videoBean.url.isNullOrEmpty()) {
                    JumpUtils.goToVideoPlayer(
                            this@GoodsDetailActivity,
                            convenientBanner, videoBean
                    )
                }
            }
        }
        // Looping is turned on only when there is more than one page.
        convenientBanner.setCanLoop(pics.size > 1)
    }

    var goodsId: String? = ""
    var adapter: GoodsDetailAdapter? = null

    /**
     * The presenter and EventBus registration come first, so callbacks and events have a target.
     * The first query does not happen here; it comes from onResume, which runs after onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail)
        mPresenter = GoodsDetailPresenter(this, this)
        EventBus.getDefault().register(this)

        tvAdDesc.text = "活动已结束"
        init()
        initData()
        initView()
        initListener()
    }

    /**
     * Both share buttons do the same thing, and both cart and buy go through inferExpiryData.
     */
    private fun initListener() {

        img_back.setClickListener { finish() }
        btn_add_cart.setClickListener { inferExpiryData(add2Cart) }
        btn_share.setClickListener { share() }
        btn_now_buy.setClickListener { inferExpiryData(buyNow) }
        btn_cart.setClickListener {
            if (isLogin()) {
                val cartIntent = Intent(this, CartActivity::class.java)
                startActivity(cartIntent)
            }
        }
        btn_kefu.setClickListener {
            KefuManager.getInstance().showKefuPop(this)
        }
        tv_motify_price.setClickListener {// 变价
            GoodsManagerActivity.actionStart(this,goodsId)
        }
        btn_gift_share.setClickListener { share() }
    }

    /**
     * If the chat login is already done, the chat opens directly. Otherwise the app logs in first
     * and opens the chat on success. The error toast is posted with runOnUiThread because the
     * callback thread is not guaranteed to be the main thread.
     */
    private fun toKefu() {
        if (isLogin()) {
            if (KefuManager.getInstance().isHxLogin) {
                KefuManager.getInstance().startChat(this)
            } else {
                KefuManager.getInstance()
                        .login(object : Callback {
                            override fun onSuccess() {
                                KefuManager.getInstance().startChat(this@GoodsDetailActivity)
                            }

                            override fun onProgress(i: Int, s: String) {}
                            override fun onError(i: Int, s: String) {
                                runOnUiThread { showToast(s) }
                            }
                        })
            }
        }
    }

    private fun share() {
        if (isLogin()) {
            // goodsId is non-null here because initData always stores a string.
            GoodsShareUtils.share(this, goodsId!!)
        }
    }

    /**
     * Pull-to-refresh runs the same query as onResume.
     */
    private fun init() {
        refresh.setOnRefreshListener { queryData() }
        initWeb()
    }

    private fun initView() {
        // The bottom bar stays hidden until setGoodsDetail shows it after a successful load.
        rl_bottom.setViewVisible( false)
        img_back.visibility = View.VISIBLE
        tvTopTitle.text = "商品详情"

        tvTopTitle.setTextColor(resources.getColor(R.color.transparent))


        LinearLayout.LayoutParams(
                ScreenUtil.getScreenWidth(mContext),
                ScreenUtil.getScreenWidth(mContext))


        detail_rv.setHasFixedSize(true)
        // mManager is set here, and computeBoundsBackward depends on it.
        mManager = LinearLayoutManager(mContext)
        detail_rv.layoutManager = mManager
        adapter = GoodsDetailAdapter(ArrayList())
    }

    private fun initData() {
        // Also called again on login and collect events before each re-query.
        goodsId = intent.getStringExtra(GOODS_ID) ?: ""

        val userInfo = UserInfoManager.getInstance().userInfo
        userInfo.level
    }

    internal fun queryData() {
        // A null goodsId is sent as "-1". An id that was missing from the intent arrives as "" and
        // is sent as it is.
        refresh.isRefreshing = true
        val req = GoodsDetailReq()
        req.goodsId = goodsId ?: "-1"
        req.token = UserInfoManager.getInstance().token
        mPresenter!!.getGoodsDetail(req)
    }

    override fun onResume() {
        super.onResume()
        // Every return to the screen restarts the banner, turning pages every 4000 ms, and
        // re-queries, so changes made on the order or price screens show up. The web view is
        // resumed here and paused in onPause.
        convenientBanner.startTurning(4000)
        queryData()
        goodsWebViewB.onResume()
        goodsWebViewB.resumeTimers()
    }

    override fun onStop() {
        super.onStop()
        // Banner turning is stopped here and restarted in onResume.
        convenientBanner.stopTurning()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(ev: UserInfoEvent) {
        initData()
        queryData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(collectEvent: CollectEvent) {
        initData()
        queryData()
    }

    /**
     * The timer is cancelled so no further tick touches views after destruction. The web view is
     * blanked, detached from its parent and only then destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        frist = 0
        timer?.cancel()
        EventBus.getDefault().unregister(this)
        if (goodsWebViewB != null) {
            goodsWebViewB.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            goodsWebViewB.clearCache(true)
            goodsWebViewB.clearHistory()
            (goodsWebViewB.parent as ViewGroup).removeView(goodsWebViewB)
            goodsWebViewB.destroy()
        }
    }

    private fun initWeb() {
        val settings = goodsWebViewB.settings
        settings.cacheMode = 0
        settings.databaseEnabled = true
        settings.useWideViewPort = true
        // JavaScript is enabled, and JsInterface is exposed to the page as "android", so page
        // script can call android.tapApp(src).
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.builtInZoomControls = false // 是否启用内置缩放，默认false
        settings.loadsImagesAutomatically = true // 支持自动加载图片
        settings.javaScriptCanOpenWindowsAutomatically = true
        goodsWebViewB.webChromeClient = WebChromeClient()
        goodsWebViewB.addJavascriptInterface(JsInterface(), "android")
    }

    inner class JsInterface {
        @JavascriptInterface
        fun tapApp(src: String) {

            // The previous list is cleared even when src is empty, and an empty src opens nothing.
            // The bounds are a 600 px band centered on the screen; on a 1920 px tall screen, for
            // example, the top is 660 and the bottom is 1260.
            imgInfos.clear()
            if (!isEmpty(src)) {
                val imgInfo = ImgInfo()
                imgInfo.url = src
                val bounds = Rect(0, ScreenUtil.getScreenHeight(mContext) / 2 - 300,
                        ScreenUtil.getScreenWidth(mContext),
                        ScreenUtil.getScreenHeight(mContext) / 2 + 300)
                imgInfo.bounds = bounds
                imgInfos.add(imgInfo)
                PrePictureActivity.start(mContext, imgInfos, 0, true)
            }
        }
    }



    override fun onPause() {
        super.onPause()
        goodsWebViewB.onPause()
        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one; onResume resumes them.
        goodsWebViewB.pauseTimers()
    }

}
