/*
 * Binds each home-page "magic" row. It reads the row's magic block and shows the one of seven
 * layouts that matches magic_type. It sizes every image from the screen width and the banner's own
 * width/height ratio, loads the images through GlideUtils and sends image taps through toBanner.
 * The attach and detach callbacks start and stop the carousel auto-scroll and own a per-row
 * countdown timer stored on the MagicBean itself. That timer drives the title bar's status text
 * and writes time_status (0 upcoming, 1 running, 2 ended), which toBanner reads on later taps.
 * Because a timer is built only when the bean holds none, attach cancels any existing one before
 * starting a new count, and detach cancels and clears it.
 */
package com.garnevio.dexuan.ui.adpter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bigkoo.convenientbanner.ConvenientBanner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.common.MyCountDownTimer
import com.garnevio.commlib.common.XLog
import com.garnevio.commlib.interf.OnDialogClickListener
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.commlib.util.TimeUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.commlib.util.toast
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.comm.BannerHolder
import com.garnevio.dexuan.comm.HintDialog
import com.garnevio.dexuan.entity.resp.HomeBanner
import com.garnevio.dexuan.entity.resp.HomeResq
import com.garnevio.dexuan.ui.activity.MainActivity
import com.garnevio.dexuan.ui.fragment.HomeFragment
import com.garnevio.dexuan.utils.AdClickUtils
import com.garnevio.dexuan.utils.BannerUtil

/**
 *    desc   : 首页魔方适配器
 */
class HomeMagicAdapter(datas: MutableList<HomeResq.FacilityBean>) : BaseQuickAdapter<HomeResq.FacilityBean, BaseViewHolder>(R.layout.home_magic_list_item, datas) {

    /**
     * Called once per row by the adapter. It asserts the FacilityBean is non-null and hands its
     * magic block to setMagicItem, which asserts that block is non-null too.
     */
    override fun convert(helper: BaseViewHolder, item: HomeResq.FacilityBean?) {
        // Flags the holder as not recyclable, so RecyclerView does not place these views in the
        // shared pool for another position while the flag is set. This matters because the
        // countdown timer's onTick keeps writing into the holder it captured.
        helper.isRecyclable = false
        setMagicItem(helper,item!!.magic)
    }

    /**
     * Picks a layout by magic_type and fills it from item.list. Types 1 to 5 are rows of 1 to 5
     * images, type 6 is one large image beside a column of two, and type 7 is a carousel. Each
     * image's height follows its own banner's height/width ratio, so pictures keep their aspect.
     */
    private fun setMagicItem(helper: BaseViewHolder, item: HomeResq.MagicBean?) {
        val magicType = item!!.magic_type
        val llTitle = helper.getView<LinearLayout>(R.id.llTitle)
        llTitle.setClickListener {}

        // setGone shows a view when its condition is true and sets it to GONE otherwise. For
        // values "1" to "7" exactly one container is visible; any other value hides all seven,
        // though the title below is still set.
        helper.setGone(R.id.ivType1, magicType == "1")
        helper.setGone(R.id.llType2, magicType == "2")
        helper.setGone(R.id.llType3, magicType == "3")
        helper.setGone(R.id.llType4, magicType == "4")
        helper.setGone(R.id.llType5, magicType == "5")
        helper.setGone(R.id.llType6, magicType == "6")
        helper.setGone(R.id.cbType7, magicType == "7")

        // 标题
        val title = item.title
        // The title is written before the null-list return, so a row without a list still shows
        // its title.
        helper.setText(R.id.tvTitle,title)

        //判断不为空
        if(item.list==null)return

        //各情况数据显示
        when (magicType) {

            //类型7 轮播图
            "7" -> if (magicType == "7" ){

                val list = item.list
                // An empty carousel list hides the carousel and leaves only the title.
                if(list==null || list.isEmpty()){
                    helper.getView<ConvenientBanner>(R.id.cbType7).setViewVisible(false)
                }else{
                    // The first banner's size sets the aspect for every page. For example, a 1080
                    // px screen and a 750×300 first banner give a 1080×432 carousel.
                    val mainBean = item.list[0]
                    // 设置样式
                    val cbType7 = helper.getView<ConvenientBanner>(R.id.cbType7)
                    //设置布局参数
                    val layoutParams = cbType7.layoutParams as LinearLayout.LayoutParams
                    layoutParams.width = ScreenUtil.getScreenWidth(mContext)
                    layoutParams.height = (layoutParams.width.toFloat() * mainBean.height.toFloat() / mainBean.width.toFloat()).toInt()
                    cbType7.layoutParams = layoutParams
                    // BannerUtil.setBannerPages binds the whole list through BannerHolder and
                    // returns the banner, so the indicator calls can be chained on it.
                    val convenientBanner = BannerUtil.setBannerPages(cbType7, BannerHolder<HomeBanner>(), item.list)
                    // The page indicator, dots and looping are enabled only with two or more
                    // pages; a single page stays still.
                    if (item.list.size > 1) {
                        convenientBanner.setPageIndicator(intArrayOf(R.drawable.ic_banner_unselected_x, R.drawable.ic_banner_selected_x))
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    }
                    cbType7.setPointViewVisible(item.list.size > 1)
                    cbType7.setCanLoop(if (item.list.size > 1) true else false)
                    cbType7.setOnItemClickListener(object : com.bigkoo.convenientbanner.listener.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            // Carousel taps go straight to AdClickUtils.bannerClick and skip
                            // toBanner, so the ended, login and auth_tips checks do not apply to
                            // them.
                            AdClickUtils.bannerClick(mContext, item.list[position])
                        }
                    })
                }
            }

            //类型1 单个广告
            "1" -> if (magicType == "1") {
                val list =item.list
                if(list==null || list.isEmpty())return
                // Type 1 uses only the first banner, even when the list holds more.
                val homebanner = item.list[0]
                val ivType1 = helper.getView<ImageView>(R.id.ivType1)
                // Unlike types 2 to 6, this slot loads with displayImage rather than
                // displaySquareImage.
                GlideUtils.displayImage(mContext, homebanner!!.show_img, ivType1)
                //设置布局参数
                val layoutParams = ivType1.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = ScreenUtil.getScreenWidth(mContext)
                // Height equals the full screen width times the banner's height/width. For
                // example, 1080 px wide and a 1080×540 banner give 540 px.
                layoutParams.height = (layoutParams.width.toFloat() * homebanner.height.toFloat() / homebanner.width.toFloat()).toInt()
                ivType1.layoutParams = layoutParams
                ivType1.setClickListener {
                    toBanner(mContext, homebanner,item)
                }
            }
            //类型2 两个广告
            "2" -> if (magicType == "2" && item.list.size >=2) {
                // Types 2 to 5 need at least as many banners as slots; extra items are ignored.
                // With fewer items the guard skips the branch, so the matching container stays
                // visible but this call sets nothing inside it.
                val homebanner = item.list[0]
                val homebanner2 = item.list[1]
                //21
                val ivType21 = helper.getView<ImageView>(R.id.ivType21)
                //设置布局参数
                val layoutParams21 = ivType21.layoutParams as LinearLayout.LayoutParams
                // Each of the two slots gets half the screen width, and each height follows that
                // banner's own ratio. Two banners with different shapes therefore give images of
                // different heights; 540 px wide with a 400×600 banner gives 810 px.
                layoutParams21.width = ScreenUtil.getScreenWidth(mContext) / 2
                layoutParams21.height = (layoutParams21.width.toFloat() * homebanner.height.toFloat() / homebanner.width.toFloat()).toInt()
                ivType21.layoutParams = layoutParams21

                //22
                val ivType22 = helper.getView<ImageView>(R.id.ivType22)
                //设置布局参数
                val layoutParams22 = ivType22.layoutParams as LinearLayout.LayoutParams
                layoutParams22.width = ScreenUtil.getScreenWidth(mContext) / 2
                layoutParams22.height = (layoutParams22.width.toFloat() * homebanner2.height.toFloat() / homebanner2.width.toFloat()).toInt()
                ivType22.layoutParams = layoutParams22

                // Images load after their sizes are set, into the views already resized above.
                GlideUtils.displaySquareImage(mContext, homebanner.show_img, ivType21)
                GlideUtils.displaySquareImage(mContext, homebanner2.show_img, ivType22)
                // Each slot's tap goes through toBanner with its own banner but the shared
                // MagicBean, so time_status is checked per row.
                ivType21.setClickListener {
                    toBanner(mContext, homebanner,item)
                }
                ivType22.setClickListener {
                    toBanner(mContext, homebanner2,item)
                }
            }
            //类型3 三个广告
            "3" -> if (magicType == "3" && item.list.size >=3) {
                // Type 3 splits the screen into equal thirds, one banner per third in list order.
                val homebanner = item.list[0]
                val homebanner2 = item.list[1]
                val homebanner3 = item.list[2]

                //31
                val ivType31 = helper.getView<ImageView>(R.id.ivType31)
                //设置布局参数
                val layoutParams31 = ivType31.layoutParams as LinearLayout.LayoutParams
                // Integer division drops the remainder: 1080/3 gives 360, and 1081/3 also gives
                // 360.
                layoutParams31.width = ScreenUtil.getScreenWidth(mContext) / 3
                layoutParams31.height = (layoutParams31.width.toFloat() * homebanner.height.toFloat() / homebanner.width.toFloat()).toInt()
                ivType31.layoutParams = layoutParams31

                //32
                val ivType32 = helper.getView<ImageView>(R.id.ivType32)
                //设置布局参数
                val layoutParams32 = ivType32.layoutParams as LinearLayout.LayoutParams
                layoutParams32.width = ScreenUtil.getScreenWidth(mContext) / 3
                layoutParams32.height = (layoutParams32.width.toFloat() * homebanner2.height.toFloat() / homebanner2.width.toFloat()).toInt()
                ivType32.layoutParams = layoutParams32

                //33
                val ivType33 = helper.getView<ImageView>(R.id.ivType33)
                //设置布局参数
                val layoutParams33 = ivType33.layoutParams as LinearLayout.LayoutParams
                layoutParams33.width = ScreenUtil.getScreenWidth(mContext) / 3
                layoutParams33.height = (layoutParams33.width.toFloat() * homebanner3.height.toFloat() / homebanner3.width.toFloat()).toInt()
                ivType33.layoutParams = layoutParams33

                GlideUtils.displaySquareImage(mContext, homebanner.show_img, ivType31)
                GlideUtils.displaySquareImage(mContext, homebanner2.show_img, ivType32)
                GlideUtils.displaySquareImage(mContext, homebanner3.show_img, ivType33)
                ivType31.setClickListener {
                    toBanner(mContext, homebanner,item)
                }
                ivType32.setClickListener {
                    toBanner(mContext, homebanner2,item)
                }
                ivType33.setClickListener {
                    toBanner(mContext, homebanner3,item)
                }
            }
            //类型4 四个广告
            "4" -> if (magicType == "4" && item.list.size >=4) {
                // Type 4 follows the same pattern with four quarter-width slots.
                val homebanner = item.list[0]
                val homebanner2 = item.list[1]
                val homebanner3 = item.list[2]
                val homebanner4 = item.list[3]

                //41
                val ivType41 = helper.getView<ImageView>(R.id.ivType41)
                //设置布局参数
                val layoutParams41 = ivType41.layoutParams as LinearLayout.LayoutParams
                // For example, 1080 px gives 270 px per slot, and a 300×450 banner then gets 270 ×
                // 450/300 = 405 px.
                layoutParams41.width = ScreenUtil.getScreenWidth(mContext) / 4
                layoutParams41.height =(layoutParams41.width.toFloat() * homebanner.height.toFloat() / homebanner.width.toFloat()).toInt()
                ivType41.layoutParams = layoutParams41

                //42
                val ivType42 = helper.getView<ImageView>(R.id.ivType42)
                //设置布局参数
                val layoutParams42 = ivType42.layoutParams as LinearLayout.LayoutParams
                layoutParams42.width = ScreenUtil.getScreenWidth(mContext) / 4
                layoutParams42.height = (layoutParams42.width.toFloat() * homebanner2.height.toFloat() / homebanner2.width.toFloat()).toInt()
                ivType42.layoutParams = layoutParams42

                //43
                val ivType43 = helper.getView<ImageView>(R.id.ivType43)
                //设置布局参数
                val layoutParams43 = ivType43.layoutParams as LinearLayout.LayoutParams
                layoutParams43.width = ScreenUtil.getScreenWidth(mContext) / 4
                layoutParams43.height = (layoutParams43.width.toFloat() * homebanner3.height.toFloat() / homebanner3.width.toFloat()).toInt()
                ivType43.layoutParams = layoutParams43

                //44
                val ivType44 = helper.getView<ImageView>(R.id.ivType44)
                //设置布局参数
                val layoutParams44 = ivType44.layoutParams as LinearLayout.LayoutParams
                layoutParams44.width = ScreenUtil.getScreenWidth(mContext) / 4
                layoutParams44.height = (layoutParams44.width.toFloat() * homebanner4.height.toFloat() / homebanner4.width.toFloat()).toInt()
                ivType44.layoutParams = layoutParams44

                // Views are looked up again by id here instead of reusing ivType41 to ivType44;
                // the lookup returns the same views.
                GlideUtils.displaySquareImage(mContext, homebanner.show_img, helper.getView(R.id.ivType41))
                GlideUtils.displaySquareImage(mContext, homebanner2.show_img, helper.getView(R.id.ivType42))
                GlideUtils.displaySquareImage(mContext, homebanner3.show_img, helper.getView(R.id.ivType43))
                GlideUtils.displaySquareImage(mContext, homebanner4.show_img, helper.getView(R.id.ivType44))

                helper.getView<View>(R.id.ivType41).setClickListener {
                    toBanner(mContext, homebanner,item)
                }
                helper.getView<View>(R.id.ivType42).setClickListener {
                    toBanner(mContext, homebanner2,item)
                }
                helper.getView<View>(R.id.ivType43).setClickListener {
                    toBanner(mContext, homebanner3,item)
                }
                helper.getView<View>(R.id.ivType44).setClickListener {
                    toBanner(mContext, homebanner4,item)
                }
            }
            //类型5 五个广告
            "5" -> if (magicType == "5" && item.list.size >=5) {
                // Type 5 uses five equal slots taken from the first five banners.
                val homebanner = item.list[0]
                val homebanner2 = item.list[1]
                val homebanner3 = item.list[2]
                val homebanner4 = item.list[3]
                val homebanner5 = item.list[4]

                //51
                val ivType51 = helper.getView<ImageView>(R.id.ivType51)
                //设置布局参数
                val layoutParams51 = ivType51.layoutParams as LinearLayout.LayoutParams
                // For example, 1080/5 gives 216 px, and a 200×300 banner then gets a height of 324
                // px.
                layoutParams51.width = ScreenUtil.getScreenWidth(mContext) / 5
                layoutParams51.height = (layoutParams51.width.toFloat() * homebanner.height.toFloat() / homebanner.width.toFloat()).toInt()
                ivType51.layoutParams = layoutParams51

                //52
                val ivType52 = helper.getView<ImageView>(R.id.ivType52)
                //设置布局参数
                val layoutParams52 = ivType52.layoutParams as LinearLayout.LayoutParams
                layoutParams52.width = ScreenUtil.getScreenWidth(mContext) / 5
                layoutParams52.height = (layoutParams52.width.toFloat() * homebanner2.height.toFloat() / homebanner2.width.toFloat()).toInt()
                ivType52.layoutParams = layoutParams52

                //53
                val ivType53 = helper.getView<ImageView>(R.id.ivType53)
                //设置布局参数
                val layoutParams53 = ivType53.layoutParams as LinearLayout.LayoutParams
                layoutParams53.width = ScreenUtil.getScreenWidth(mContext) / 5
                layoutParams53.height = (layoutParams53.width.toFloat() * homebanner3.height.toFloat() / homebanner3.width.toFloat()).toInt()
                ivType53.layoutParams = layoutParams53

                //54
                val ivType54 = helper.getView<ImageView>(R.id.ivType54)
                //设置布局参数
                val layoutParams54 = ivType54.layoutParams as LinearLayout.LayoutParams
                layoutParams54.width = ScreenUtil.getScreenWidth(mContext) / 5
                layoutParams54.height = (layoutParams54.width.toFloat() * homebanner4.height.toFloat() / homebanner4.width.toFloat()).toInt()
                ivType54.layoutParams = layoutParams54

                //55
                val ivType55 = helper.getView<ImageView>(R.id.ivType55)
                //设置布局参数
                val layoutParams55 = ivType55.layoutParams as LinearLayout.LayoutParams
                layoutParams55.width = ScreenUtil.getScreenWidth(mContext) / 5
                layoutParams55.height = (layoutParams55.width.toFloat() * homebanner5.height.toFloat() / homebanner5.width.toFloat()).toInt()
                ivType55.layoutParams = layoutParams55

                GlideUtils.displaySquareImage(mContext, homebanner.show_img, helper.getView(R.id.ivType51))
                GlideUtils.displaySquareImage(mContext, homebanner2.show_img, helper.getView(R.id.ivType52))
                GlideUtils.displaySquareImage(mContext, homebanner3.show_img, helper.getView(R.id.ivType53))
                GlideUtils.displaySquareImage(mContext, homebanner4.show_img, helper.getView(R.id.ivType54))
                GlideUtils.displaySquareImage(mContext, homebanner5.show_img, helper.getView(R.id.ivType55))

                helper.getView<View>(R.id.ivType51).setClickListener {
                    toBanner(mContext, homebanner,item)
                }
                helper.getView<View>(R.id.ivType52).setClickListener {
                    toBanner(mContext, homebanner2,item)
                }
                helper.getView<View>(R.id.ivType53).setClickListener {
                    toBanner(mContext, homebanner3,item)
                }
                helper.getView<View>(R.id.ivType54).setClickListener {
                    toBanner(mContext, homebanner4,item)
                }
                helper.getView<View>(R.id.ivType55).setClickListener {
                    toBanner(mContext, homebanner5,item)
                }

            }
            //类型6 三个广告
            "6" -> if (magicType == "6" && item.list.size >=3) {
                // Type 6 puts banner 1 on the left and stacks banners 2 and 3 in a right-hand
                // column.
                val homebanner = item.list[0]
                val homebanner2 = item.list[1]
                val homebanner3 = item.list[2]
                //61
                val ivType61 = helper.getView<ImageView>(R.id.ivType61)
                //设置布局参数
                val layoutParams61 = ivType61.layoutParams as LinearLayout.LayoutParams

                // The left width splits the screen in proportion to the widths of banners 1 and 2.
                // With a 1080 px screen and widths 300 and 450, that is 1080 × 300/750 = 432 px.
                layoutParams61.width = (ScreenUtil.getScreenWidth(mContext).toFloat() * (homebanner!!.width.toFloat()/(homebanner2!!.width.toFloat()  + homebanner!!.width.toFloat() ))).toInt()
                // The left height follows banner 1's ratio: with a height of 400, it is 432 ×
                // 400/300 = 576 px.
                layoutParams61.height = (layoutParams61.width.toFloat() * homebanner.height.toFloat() / homebanner.width.toFloat()).toInt()
                ivType61.layoutParams = layoutParams61
                val llType62 = helper.getView<LinearLayout>(R.id.llType62)

                //右侧布局参数
                val layoutParams62 = llType62.layoutParams as LinearLayout.LayoutParams
                // The right column takes the rest of the screen, 1080 − 432 = 648 px in the
                // example, and its height wraps the two images.
                layoutParams62.width = ScreenUtil.getScreenWidth(mContext) - layoutParams61.width
                layoutParams62.height = LinearLayout.LayoutParams.WRAP_CONTENT
                llType62.layoutParams = layoutParams62

                //62
                val ivType62 = helper.getView<ImageView>(R.id.ivType62)
                //设置布局参数
                val layoutParams63 = ivType62.layoutParams as LinearLayout.LayoutParams
                layoutParams63.width = layoutParams62.width
                // Each right image is half the left image's height, 288 px in the example, so the
                // two stack to its height. Banners 2 and 3 supply no height here, and banner 3's
                // width is not used anywhere.
                layoutParams63.height = layoutParams61.height / 2
                ivType62.layoutParams = layoutParams63

                //63
                val ivType63 = helper.getView<ImageView>(R.id.ivType63)
                //设置布局参数
                val layoutParams64 = ivType63.layoutParams as LinearLayout.LayoutParams
                // Banner 3's slot copies banner 2's size exactly.
                layoutParams64.width = layoutParams63.width
                layoutParams64.height = layoutParams63.height
                ivType63.layoutParams = layoutParams64

                // All three images load with displaySquareImage into the slots sized above.
                GlideUtils.displaySquareImage(mContext, homebanner.show_img, helper.getView(R.id.ivType61))
                GlideUtils.displaySquareImage(mContext, homebanner2.show_img, helper.getView(R.id.ivType62))
                GlideUtils.displaySquareImage(mContext, homebanner3.show_img, helper.getView(R.id.ivType63))
                helper.getView<View>(R.id.ivType61).setClickListener {
                    toBanner(mContext, homebanner,item)
                }
                helper.getView<View>(R.id.ivType62).setClickListener {
                    toBanner(mContext, homebanner2,item)
                }
                helper.getView<View>(R.id.ivType63).setClickListener {
                    toBanner(mContext, homebanner3,item)
                }
            }
        }

    }

    /**
     * Decides what a tap on a magic image does, in a fixed order: ended activity, login
     * requirement, auth_tips message, and only then AdClickUtils.bannerClick with the given
     * context. Each earlier check returns before the later ones run.
     */
    private fun toBanner(context: Context, homebanner: HomeBanner, item: HomeResq.MagicBean) {

        // time_status 2 comes from onViewAttachedToWindow once end_time has passed, or from the
        // timer's onFinish.
        if(item.time_status==2){
            // Casts mContext to Activity to show the dialog, so the adapter must be created with
            // an Activity context.
            HintDialog.showHintDialog(
                    mContext as Activity,
                    "提示",
                    "抱歉,活动已结束,下次早点来哦",
                    "好的",
                    "", object : OnDialogClickListener {
                // Confirming reloads the home data. This needs mContext to be a MainActivity whose
                // lastFragment is a HomeFragment; otherwise the casts throw ClassCastException.
                override fun onSureClick() {
                    ((mContext as MainActivity).lastFragment as HomeFragment).queryData()
                }

                override fun onCancleClick() {
                }
            }, false
            )
            return
        }
        // When is_login is "1", the tap goes to BaseActivity.isLogin and stops, so the ad is not
        // opened on this tap.
        if(homebanner.is_login=="1"){
            (mContext as BaseActivity).isLogin()
            return
        }
        // A non-empty auth_tips is shown as a toast instead of opening the ad; null or empty falls
        // through.
        if(homebanner.auth_tips!=null&&!homebanner.auth_tips.isEmpty()){
            toast(homebanner.auth_tips!!)
            return
        }
        // Only taps that pass all three checks reach the shared click handler.
        AdClickUtils.bannerClick(context, homebanner)
    }

    /**
     * Called on every countdown tick. It fills the four time fields through
     * TimeUtil.getStringAppend0LessThan10 and hides the day number and its label while day is 0,
     * so a count under one day shows only hours, minutes and seconds.
     */
    fun drawTimeView(holder: BaseViewHolder, customDate: TimeUtil.CustomDate) {
        holder.setText(R.id.tv_day1, TimeUtil.getStringAppend0LessThan10(customDate.day))
        holder.setText(R.id.tv_hour1, TimeUtil.getStringAppend0LessThan10(customDate.hour))
        holder.setText(R.id.tv_minute1, TimeUtil.getStringAppend0LessThan10(customDate.minute))
        holder.setText(R.id.tv_second1, TimeUtil.getStringAppend0LessThan10(customDate.second))
        holder.setGone(R.id.tv_day1, customDate.day > 0)
        holder.setGone(R.id.tv_day_text, customDate.day > 0)
    }

    /**
     * Runs each time a row's view enters the window. It starts the carousel, shows or hides the
     * title bar, and restarts the countdown from the current clock, so a row scrolled back into
     * view shows fresh remaining time.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Rows of any view type other than 0 return here untouched.
        if (holder.itemViewType != 0) {
            return
        }
        XLog.e("onViewAttachedToWindow",holder.adapterPosition)
        val position = holder.adapterPosition
        // adapterPosition is −1 when the holder has no position; the range check keeps
        // data[position] in bounds.
        if(data.isNotEmpty() && position >=0 && position <= data.size -1 ){
            if (data[position].magic == null)
                return
            val magicBean = data[position].magic
            // Types other than "7" skip straight to the title and countdown handling below.
            if(magicBean!!.magic_type == "7"){
                //如果是轮播
                //开启广告栏轮播
                val list = magicBean.list
                if(list!=null && !list.isEmpty()){
                    // The carousel turns every 4000 ms, and onViewDetachedFromWindow stops it
                    // again.
                    holder.getView<ConvenientBanner>(R.id.cbType7).startTurning(4000L)
                }
            }

            //有开始或结束时间时显示标题栏
            if (magicBean.start_time.isNullOrEmpty() && magicBean.end_time.isNullOrEmpty()) {
                // The title bar stays visible when either start_time or end_time is set.
                holder.setGone(R.id.llTitle, false)
            } else {
                holder.setGone(R.id.llTitle, true)
            }

            //先关闭已有的倒计时
            if (magicBean.countDownTimer != null) {
                // The old timer must be cancelled and cleared first, because setCountTime builds a
                // timer only when countDownTimer is null. Without this, re-attaching would keep
                // the old timer running with a stale count and holder.
                magicBean.countDownTimer.cancel()
                magicBean.countDownTimer = null
            }

            //开始和结束时间都有时显示倒计时
            if (!magicBean.start_time.isNullOrEmpty() && !magicBean.end_time.isNullOrEmpty()) {
                holder.setGone(R.id.llHot, true)
                // Both times are parsed with the same pattern and compared with
                // System.currentTimeMillis, so all three values are millisecond timestamps.
                val endTime = TimeUtil.parseTime(magicBean.end_time, "yyyy-MM-dd HH:mm:ss")
                val startTime = TimeUtil.parseTime(magicBean.start_time, "yyyy-MM-dd HH:mm:ss")
                val currentTime = System.currentTimeMillis()
                //未开始
                if (startTime - currentTime > 0L) {
                    holder.setText(R.id.tvTimeStatus, "距开始还剩")
                    holder.setGone(R.id.llHot, true)
                    holder.setGone(R.id.llTimeCount, true)
                    holder.setGone(R.id.tv_end, false)
                    // time_status lives on the bean, so toBanner sees it on later taps even after
                    // the views are rebuilt.
                    magicBean.time_status = 0
                    setCountTime(holder, startTime - currentTime, magicBean)
                    return
                }
                //进行中
                if (startTime - currentTime <= 0L && endTime - currentTime > 0L) {
                    // Between start and end, the count targets end_time and the status is 1; at
                    // exactly the start instant this branch applies.
                    holder.setText(R.id.tvTimeStatus, "距结束还剩")
                    holder.setGone(R.id.llHot, true)
                    holder.setGone(R.id.llTimeCount, true)
                    holder.setGone(R.id.tv_end, false)
                    magicBean.time_status = 1
                    setCountTime(holder, endTime - currentTime, magicBean)
                    return
                }
                //已结束
                if (endTime - currentTime <= 0L) {
                    // At or after end_time, the ended text shows, the digits are hidden, the
                    // status becomes 2 and no timer is started.
                    holder.setText(R.id.tvTimeStatus, "活动已结束！")
                    holder.setGone(R.id.llHot, true)
                    holder.setGone(R.id.llTimeCount, false)
                    holder.setGone(R.id.tv_end, false)
                    magicBean.time_status = 2
                    return
                }
                holder.setGone(R.id.llHot, false)
                return
            }
            // Without both times, the countdown block stays hidden.
            holder.setGone(R.id.llHot, false)
        }
    }

    /**
     * Builds a timer only when the bean holds none, ticking every 1000 ms for millisInFuture. The
     * anonymous timer captures this holder and item, which is why attach and detach cancel it.
     */
    private fun setCountTime(holder: BaseViewHolder, millisInFuture: Long, item: HomeResq.MagicBean) {
        if (item.countDownTimer == null) {
            item.countDownTimer = object : MyCountDownTimer(millisInFuture, 1000L) {
                override fun onTick(millisUntilFinished: Long) {

                    // TimeUtil splits the remaining milliseconds into the CustomDate fields that
                    // drawTimeView writes.
                    val customDate = TimeUtil.getDayHourMinuteSecond(millisUntilFinished)
                    drawTimeView(holder, customDate)

                }

                override fun onFinish() {
                    // When the count ends, the status becomes 2 and the row is rebound through
                    // notifyItemChanged, so its views reflect the new state.
                    item.time_status = 2
                    //倒计时结束后刷新该条目
                    notifyItemChanged(holder.adapterPosition)
                }
            }
            item.countDownTimer.start()
        }
    }

    /**
     * Mirrors attach: it stops the carousel and cancels and clears the countdown, so no timer
     * keeps writing into a holder that has left the window.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.itemViewType != 0) {
            return
        }
        XLog.e("onViewAttachedToWindow","onViewDetachedFromWindow="+holder.adapterPosition)
        val position = holder.adapterPosition
        if(data.isNotEmpty() && position >=0 && position <= data.size -1 ){
            if (data[position].magic == null)
                return
            val magicBean = data[position].magic
            if(magicBean!!.magic_type =="7"){
                //如果是轮播
                //停止广告栏轮播
                val list = magicBean!!.list
                if(list!=null && !list.isEmpty()){
                    holder.getView<ConvenientBanner>(R.id.cbType7).stopTurning()
                }
            }

            // Nulling the field lets the next attach and setCountTime build a fresh timer.
            if (magicBean!!.countDownTimer != null) {
                magicBean!!.countDownTimer.cancel()
                magicBean!!.countDownTimer = null
            }
            // The bean's countDownTimerListener is cleared at the same point.
            magicBean!!.countDownTimerListener = null

        }
    }
}
