/*
 * Hosts the app's five-tab home screen: bottom-bar items swap tagged fragments in one container,
 * hiding the previous fragment and then adding or showing the chosen one. onCreate builds four
 * presenters and then sets up the tabs, requests permissions, handles the launch extras, starts
 * the version check and asks for the bottom-bar icons. The presenters report back through the View
 * overrides here. The version result leads to either an update dialog or, when no dialog is shown,
 * a delayed ad popup. EventBus subscriptions and KefuManager listeners react to push,
 * token-expiry, unread-count and tab events and are released in onStop and onDestroy.
 */
package com.garnevio.dexuan.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.bottombar.MainBottomBarItemView
import com.garnevio.commlib.common.Constant
import com.garnevio.commlib.common.NumberProgressBar
import com.garnevio.commlib.common.XLog
import com.garnevio.commlib.download.DownloadListener
import com.garnevio.commlib.download.DownloadTask
import com.garnevio.commlib.download.DownloadUtils
import com.garnevio.commlib.net.TokenExpireEvent
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.AppUtil
import com.garnevio.commlib.util.GsonUtil
import com.garnevio.commlib.util.IsNum
import com.garnevio.commlib.util.SPUtil
import com.garnevio.commlib.util.SelectorUtil
import com.garnevio.commlib.util.StatusBarUtil
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.commlib.view.UpdateDialog
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.contract.CheckVersionContract
import com.garnevio.dexuan.contract.HomeAllAdContract
import com.garnevio.dexuan.contract.HomeMeContract
import com.garnevio.dexuan.contract.LoginContract
import com.garnevio.dexuan.entity.event.LoginEvent
import com.garnevio.dexuan.entity.event.PushEvent
import com.garnevio.dexuan.entity.event.SeeGoodsEvent
import com.garnevio.dexuan.entity.event.UnmessageCountEvent
import com.garnevio.dexuan.entity.req.PhoneLoginReq
import com.garnevio.dexuan.entity.resp.BottomBarBean
import com.garnevio.dexuan.entity.resp.HomeBanner
import com.garnevio.dexuan.entity.resp.HomeMeData
import com.garnevio.dexuan.entity.resp.UnMessaeReadCountResq
import com.garnevio.dexuan.entity.resp.VersionResq
import com.garnevio.dexuan.manager.JpushManager
import com.garnevio.dexuan.manager.KefuManager
import com.garnevio.dexuan.presenter.CheckVersionPresenter
import com.garnevio.dexuan.presenter.HomeAdPresenter
import com.garnevio.dexuan.presenter.HomeMePresenter
import com.garnevio.dexuan.presenter.LoginPresenter
import com.garnevio.dexuan.ui.fragment.HomeBrandFragment
import com.garnevio.dexuan.ui.fragment.HomeFragment
import com.garnevio.dexuan.ui.fragment.HomeMeFragment
import com.garnevio.dexuan.ui.fragment.HomeMsgFragment
import com.garnevio.dexuan.ui.fragment.ShopcarFragment
import com.garnevio.dexuan.utils.AdClickUtils
import com.garnevio.dexuan.utils.BannerItemClickUtil
import com.garnevio.dexuan.window.HomeAdPop
import com.gyf.barlibrary.ImmersionBar
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.ChatManager
import com.permissionx.guolindev.PermissionX
import com.shuyu.gsyvideoplayer.GSYVideoManager

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Acts as the View for the login, ad, me-data and version presenters and as the listener for
 * HomeAdPop; each presenter is built with this activity as both context and view.
 */
class MainActivity : BaseActivity(), LoginContract.View, HomeAllAdContract.View, HomeAdPop.OnAdClickListener, HomeMeContract.View, CheckVersionContract.View {
    var mPresenter: LoginPresenter? = null
    private val TAG = "MainActivity"
    private val REQUEST_CODE_SETTING = 1001
    /**
     * Fragment currently shown in the container. addFragment and showFragment hide it before
     * showing the next one, and changeFragment replaces it afterwards.
     */
    var lastFragment: Fragment? = null
    /**
     * Fragment-manager tags for the tabs; the classify tag is in the companion object.
     * getFragmentByTag maps each tag to a fragment class.
     */
    private val TAG_FRAGMENT_INDEX = "home"
    private val TAG_FRAGMENT_GOODS = "goods"
    private val TAG_FRAGMENT_SHOPCART = "shopcart"
    private val TAG_FRAGMENT_ME = "me"
    private var mImmersionBar: ImmersionBar? = null
    /**
     * Time of the last back press that showed the exit hint. Because it starts at 0, the first
     * press always finds more than 2000 ms elapsed and shows the hint.
     */
    private var exitTime: Long = 0
    /**
     * Despite its name, this presenter runs the version check, and its result
     * (onCheckVersionSuccess) also carries the ad popup data.
     */
    lateinit var adPresenter: CheckVersionPresenter
    /**
     * Tag of the selected tab. changeFragment writes it, and dealHomeFragmentChange reads it to
     * decide whether to rebuild the home tab.
     */
    var index = TAG_FRAGMENT_INDEX
    /**
     * Created in initHxChat, so both stay null until the first me-data load. The message listener
     * is added in onResume and removed in onStop.
     */
    var myConnectionListener: ChatClient.ConnectionListener? = null
    var myMessageListener: ChatManager.MessageListener? = null
    /**
     * Link of the second bar item. It is also cached in SPUtil under "homeLink", so init can
     * restore it before the bottom bar loads.
     */
    private var linkUrl = ""
     private lateinit var homeMePresenter: HomeMePresenter
    private lateinit var homeAdPresenter: HomeAdPresenter
     lateinit var spVersionName: String
    /**
     * Last version-check response, stored by onCheckVersionSuccess even when that response is
     * null.
     */
    var homeAdResq: VersionResq? = null

    /**
     * Applies server icons and titles only when exactly five entries arrive, matched by position:
     * 0 home, 1 classify, 2 goods, 3 shop cart, 4 me. Any other count, including null or empty,
     * leaves the bundled drawables and titles unchanged.
     */
    override fun onGetBottomBarSuccess(list: List<BottomBarBean>?) {
        if (list.isNullOrEmpty() || list.size != 5)
            return
        val indexBar = list[0]
        val indexDefault = indexBar.default_icon
        val indexEnable = indexBar.select_icon
        // Passes the network URLs for the normal and selected states together with local drawables
        // for each, targeting the item's icon view.
        SelectorUtil.addSeletorFromNetByGlide(mContext, indexDefault, R.drawable.ic_index, indexEnable, R.drawable.ic_index_enable, findViewById<MainBottomBarItemView>(R.id.indexView).iconImageView)
        findViewById<MainBottomBarItemView>(R.id.indexView).textView.text = indexBar.title

        val classifyBar = list[1]
        val classifyDefault = classifyBar.default_icon
        val classifyEnable = classifyBar.select_icon
        SelectorUtil.addSeletorFromNetByGlide(mContext, classifyDefault, R.drawable.ic_classification, classifyEnable, R.drawable.ic_classification_enable, findViewById<MainBottomBarItemView>(R.id.classifyView).iconImageView)
        // A null link_url is stored as an empty string both in memory and in preferences, so the
        // value init reads back is never null.
        linkUrl = classifyBar.link_url ?: ""
        SPUtil.put(this, "homeLink", classifyBar.link_url ?: "")
        findViewById<MainBottomBarItemView>(R.id.classifyView).textView.text = classifyBar.title

        val goodsBar = list[2]
        val goodsDefault = goodsBar.default_icon
        val goodsEnable = goodsBar.select_icon
        SelectorUtil.addSeletorFromNetByGlide(mContext, goodsDefault, R.drawable.ic_goods, goodsEnable, R.drawable.ic_goods_enable, findViewById<MainBottomBarItemView>(R.id.goodsView).iconImageView)
        findViewById<MainBottomBarItemView>(R.id.goodsView).textView.text = goodsBar.title

        val shopBar = list[3]
        val shopDefault = shopBar.default_icon
        val shopEnable = shopBar.select_icon
        SelectorUtil.addSeletorFromNetByGlide(mContext, shopDefault, R.drawable.ic_shopcar, shopEnable, R.drawable.ic_shopcar_enable, findViewById<MainBottomBarItemView>(R.id.shopView).iconImageView)
        findViewById<MainBottomBarItemView>(R.id.shopView).textView.text = shopBar.title

        val meBar = list[4]
        val meDefault = meBar.default_icon
        val meEnable = meBar.select_icon
        SelectorUtil.addSeletorFromNetByGlide(mContext, meDefault, R.drawable.ic_me, meEnable, R.drawable.ic_me_enable, findViewById<MainBottomBarItemView>(R.id.meView).iconImageView)
        findViewById<MainBottomBarItemView>(R.id.meView).textView.text = meBar.title
    }

    override fun onPopDismiss(id: String?) {
        when (id) {
            "-10" -> {
                 val homeData = homeAdResq
            }
            "-100" -> {
                 val homeData = homeAdResq
            }
        }
    }

    /**
     * A null banner does nothing; otherwise AdClickUtils handles the click.
     */
    override fun onAdClick(homeBanner: HomeBanner?) {
        homeBanner?.apply {
            AdClickUtils.bannerClick(mContext, this)
        }
    }

    override fun onSendSmsSuccess() {

    }

    override fun onSendSmsFailed(code: String, msg: String) {
    }

    /**
     * Flags shared outside this instance. isForeground is true between onResume and onPause;
     * isDestory becomes true in onDestroy and nothing here resets it.
     */
    companion object {
        var isForeground = false
        var isDestory = false
        val TAG_FRAGMENT_CLASSIFY = "classify"
        val RESTART_SELF_AND_SLECT_INDEX = "restart_self_and_slect_index"
        /**
         * Starts this activity at the root of a fresh task, clearing the old one. The flag is
         * checked only in onNewIntent, where a match rebuilds the home tab.
         */
        fun actionStart(context: Context, restartFlag: String) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(RESTART_SELF_AND_SLECT_INDEX, restartFlag)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Saves the service phone, then compares the server version with AppUtil.getVersionCode(). A
     * newer server version shows an update dialog whose exit button then shows the ad popup. An
     * equal or older version, or one that is empty or fails IsNum, goes straight to setHomeAdPop.
     */
    private fun setVersion(data: VersionResq) {
        SPUtil.put(this@MainActivity, Constant.SERVICE_PHONE, data.service_phone)
        val comment = data.andriod.remark //更新内容
        val content = comment.joinToString("\n")
        val enforce = data.andriod.enforce //是否强制更新
        // An empty minimum version becomes "0", so for any positive installed code the optional
        // dialog is chosen when enforce is "0".
        val old_min_version = if(isEmpty(data.andriod.old_min_version)) "0" else data.andriod.old_min_version //强制更新 版本号
        // IsNum guards the toLong below. Example: server "120" with installed 118 opens a dialog,
        // while server "118" with installed 118 only shows the ad popup.
        if (data.andriod.version.isNotEmpty() && IsNum(data.andriod.version)) {
            val newVersionCode = data.andriod.version.toLong()
            if (newVersionCode > AppUtil.getVersionCode().toLong()) {
                // With enforce "0" the update is optional unless old_min_version is above the
                // installed code; any other enforce value forces it. Example: enforce "0",
                // old_min_version "119", installed 118, version "120" gives the forced dialog.
                if (enforce == "0") {
                    //可选更新
                    if (old_min_version.toLong() > AppUtil.getVersionCode().toLong()) {
                        //强制更新
                        val creat = UpdateDialog.Builder(this@MainActivity)
                                .setVersionCode(data.andriod.version)
                                .setTitle(data.andriod.title)
                                .setAudit(true)
                                .setContent(content).creat()
                        // Forced dialogs download in-app through downloadAndInstallApk, which
                        // drives the dialog's progress bar.
                        creat.setOnUpdateClickListener(object : UpdateDialog.OnUpdateClickListener {
                            override fun onUpdateClick(context: Context?, view: View?, loading: NumberProgressBar?) {
                                // The clicked view is cast to TextView so downloadAndInstallApk
                                // can make it visible again once the download succeeds.
                                downloadAndInstallApk(creat, view as TextView, loading, data.andriod)
                            }

                            override fun onEixtClick() {
                                setHomeAdPop(data)
                            }
                        })
                        creat.show()

                    } else {
                        //可选更新
                        val creat = UpdateDialog.Builder(this@MainActivity)
                                .setVersionCode(data.andriod.version)
                                .setTitle(data.andriod.title)
                                .setAudit(false)
                                .setContent(content).creat()
                        creat.setOnUpdateClickListener(object : UpdateDialog.OnUpdateClickListener {
                            override fun onUpdateClick(context: Context?, view: View?, loading: NumberProgressBar?) {
                                // The optional path hands the URL to DownloadUtils.download and
                                // does not use the dialog's progress bar.
                                val downloadUtil = DownloadUtils(mContext)
                                downloadUtil.download(data.andriod.url)
                            }

                            override fun onEixtClick() {
                                setHomeAdPop(data)
                            }
                        })
                        creat.show()

                    }

                } else {
                    //强制更新
                    val creat = UpdateDialog.Builder(this@MainActivity)
                            .setVersionCode(data.andriod.version)
                            .setTitle(data.andriod.title)
                            .setAudit(true)
                            .setContent(content).creat()
                    creat.setOnUpdateClickListener(object : UpdateDialog.OnUpdateClickListener {
                        override fun onUpdateClick(context: Context?, view: View?, loading: NumberProgressBar?) {
                            downloadAndInstallApk(creat, view as TextView, loading, data.andriod)
                        }

                        override fun onEixtClick() {
                            setHomeAdPop(data)
                        }
                    })
                    creat.show()

                }

            } else {
                //高版本或者相等版本直接显示坑位
                setHomeAdPop(data)
            }
        } else {
            //接口返回参数有误
            setHomeAdPop(data)
        }
    }

    /**
     * Runs a DownloadTask with the apk URL and "download" as arguments. Progress updates the
     * dialog's bar. Success restores the button, resets and hides the bar, then installs the
     * returned file. Failure, cancellation or an empty path shows a toast and dismisses the
     * dialog. Pause does nothing.
     */
    private fun downloadAndInstallApk(creat: UpdateDialog, textView: TextView, loading: NumberProgressBar?, andriod: VersionResq.AndriodBean) {
        val downloadTask = DownloadTask(object : DownloadListener {
            override fun onSuccess(videoPath: String?) {
                setViewVisible(textView, true)
                // loading is asserted non-null here and in onProgress, so callers must pass the
                // dialog's progress bar.
                loading!!.progress = 0.0f
                setViewVisible(loading, false)
                if (!videoPath.isNullOrEmpty()) {
                    DownloadUtils.installAPK(this@MainActivity, File(videoPath))
                } else {
                    showToast("下载失败")
                    creat.dismiss()
                }
            }

            override fun onFailed() {
                showToast("下载失败")
                creat.dismiss()
            }

            override fun onPaused() {
            }

            override fun onProgress(progress: Int) {
                // Integer progress is shown as a float, e.g. 42 becomes 42.0f.
                loading!!.progress = progress.toFloat()
            }

            override fun onCanceled() {
                showToast("下载失败")
                creat.dismiss()
            }
        }, this@MainActivity)
        downloadTask.execute(andriod.url, "download")

    }

    /**
     * Shows the index_elastic_frame banner as a popup anchored to the bottom bar. With no ad or no
     * frame it returns and nothing appears.
     */
    private fun setHomeAdPop(data: VersionResq) {
        if (data.ad == null || data.ad.index_elastic_frame == null) {
            return
        }
        val homeBanner = data.ad.index_elastic_frame
        //弹出弹框广告
        val homeAdPop = HomeAdPop(this, homeBanner)
        homeAdPop.mListener = this
        // Posting defers show() to the bottom bar's message queue, 20 ms later, instead of showing
        // it inside the current callback.
        findViewById<LinearLayout>(R.id.bottom_bar).postDelayed({ homeAdPop.show(findViewById<LinearLayout>(R.id.bottom_bar)) }, 20)
    }
    
    /**
     * Presenters are built first because getHomeAd and the permission callback use the lateinit
     * adPresenter and the bottom-bar request uses homeAdPresenter; reading a lateinit before
     * assignment throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null instead of savedInstanceState means fragments from a previous instance are
        // not restored, so changeFragment starts from an empty fragment manager.
        super.onCreate(null)
        setContentView(R.layout.activity_main)
        // Registering early means sticky TokenExpireEvent and UnmessageCountEvent posts made
        // before this point are delivered right away.
        EventBus.getDefault().register(this)
        mPresenter = LoginPresenter(this, this)
        adPresenter = CheckVersionPresenter(this, this)
        homeMePresenter = HomeMePresenter(this, this)
        homeAdPresenter = HomeAdPresenter(this, this)
        spVersionName = SPUtil.get(this, "VersionName", "") as String
        init()
        initListener()
        requestPermission()
        initIntent(intent)
        // This proceeds only if storage was already granted; otherwise the permission callback
        // calls getHomeAd once the grant arrives.
        getHomeAd()
        val bottomBarReq = BaseRequest()
        bottomBarReq.token = UserInfoManager.getInstance().token
        // Icons are requested on every create; the result arrives in onGetBottomBarSuccess.
        homeAdPresenter.getBottomBar(bottomBarReq)
        XLog.e("timer", "onCreate2---------->" + System.currentTimeMillis())
    }


    private fun initHxChat() {
        // Runs after every me-data load: the listener added last time goes first, and the message
        // listener that onResume/onStop add and remove stays the same one.
        KefuManager.getInstance().removeConnectionListener(myConnectionListener)
        myConnectionListener = KefuManager.MyConnectionListener(this)
        myMessageListener = myMessageListener ?: KefuManager.MyMessageListener(this)
        KefuManager.getInstance().addConnectionListener(myConnectionListener)
        // Chat login happens only for a logged-in user, but the listeners are set up either way.
        if(isUserLogin()) {
            KefuManager.getInstance().registeAndLogin()
        }
    }

    /**
     * Runs the version check only when storage write permission is already granted.
     * requestPermission's callback calls it again after a new grant.
     */
    private fun getHomeAd() {
        if(PermissionX.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val homeAdReq = BaseRequest()
            homeAdReq.token = UserInfoManager.getInstance().token
            adPresenter.checkVersion(homeAdReq)
        }
    }

    /**
     * Returns false to BaseActivity, turning off swipe-back for this screen.
     */
    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    /**
     * Makes independent checks on the launch extras. "From"="relogin" runs the login check;
     * otherwise "me"="me" opens the me tab. A "splashDao" banner is clicked through. Any "From"
     * extra with a non-empty "PushJson" has its "param" parsed into a HomeBanner and clicked
     * through, so a relogin intent can also trigger a push banner.
     */
    private fun initIntent(intent: Intent?) {
        if(intent == null) {
            return
        }
        if (intent.extras != null && intent.hasExtra("From") && "relogin" == intent.getStringExtra("From")) {
            isLogin()
        } else if ("me" == intent.getStringExtra("me")) {
            // The bar item is selected before changeFragment so the bar and the container stay in
            // step.
            setEnabled(true, true, true, true, false)
            changeFragment(TAG_FRAGMENT_ME)
        }

        if (intent.extras != null && intent.hasExtra("splashDao")) {
            val homeBanner = intent.getParcelableExtra<HomeBanner>("splashDao")
            AdClickUtils.bannerClick(mContext, homeBanner)
        }

        if(intent.extras != null && intent.hasExtra("From")) {
            val pushJson = intent.getStringExtra("PushJson")
            if(!pushJson.isNullOrEmpty()) {
                // JSONObject throws on malformed PushJson. optString returns "" when "param" is
                // absent.
                val param = JSONObject(pushJson).optString("param")
                val homeBanner = GsonUtil.parseJson(param, HomeBanner::class.java)
                if(homeBanner != null) {
                    AdClickUtils.bannerClick(mContext, homeBanner)
                }
            }
        }
    }

    /**
     * Records storage permission before asking, so the callback can tell whether it was newly
     * granted. Denied permissions get an explanation dialog, and permanently denied ones get a
     * prompt to open settings.
     */
    private fun requestPermission() {
        val storageGranted = PermissionX.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionX.init(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA)
                .onExplainRequestReason { scope, deniedList -> scope.showRequestReasonDialog(deniedList, "该应用缺少以下必要的权限,否则应用将无法正常使用", "确定") }
                .onForwardToSettings { scope, deniedList -> scope.showForwardToSettingsDialog(deniedList, "以下权限为必要权限,请点击确认开通相关权限", "确认", "取消") }
                .request { allGranted, grantedList, deniedList ->
                    // getHomeAd skipped the version check while storage was not granted
                    if (!storageGranted && grantedList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) getHomeAd()
                }

    }


    /**
     * Starts on the home tab with its bar item selected, sets dark status-bar text through
     * ImmersionBar, and restores the cached classify link before the network bar arrives.
     */
    private fun init() {
        setEnabled(false, true, true, true, true)
        mImmersionBar = ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
        }
        mImmersionBar?.init()

        changeFragment(TAG_FRAGMENT_INDEX)
        linkUrl = SPUtil.get(mContext,"homeLink","") as String
    }

    //切换fragment
    private fun changeFragment(tag: String) {
        // index is set before the lookup, so it records the request even when the fragment is
        // already visible. A missing fragment is created and added, a hidden one is shown, a
        // visible one is left alone; lastFragment is updated in all three cases.
        index = tag
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = getFragmentByTag(tag)
            addFragment(fragment, tag)

        } else if (!fragment.isVisible) {
            showFragment(fragment)
        }
        lastFragment = fragment
    }

    /**
     * Uses colorPrimary for the status bar on the me tab and white for every other tag, then
     * requests light mode.
     */
    private fun setMeBar(tag: String) {
        if (tag == TAG_FRAGMENT_ME) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary), 0)
        } else {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        }
        StatusBarUtil.setLightMode(this)
    }

    /**
     * Left empty; init configures the status bar through ImmersionBar instead.
     */
    override fun setStatusBar() {

    }

    /**
     * Extras are handled before setIntent. The restart flag then resets index to home, so
     * dealHomeFragmentChange removes the home fragment and clicks the home item to create a new
     * one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initIntent(intent)
        setIntent(intent)
        if (RESTART_SELF_AND_SLECT_INDEX == intent?.getStringExtra(RESTART_SELF_AND_SLECT_INDEX)) {
            index = TAG_FRAGMENT_INDEX
            dealHomeFragmentChange()
        }
    }

    /**
     * Uses plain commit(), which is queued, unlike the immediate commit in removeHomeFragment. If
     * no fragment has the tag, the transaction is never committed.
     */
    fun removeFragmetn(tag: String) {
        val fm = supportFragmentManager
        val removeF = fm.findFragmentByTag(tag)
        val trans = fm.beginTransaction()
        if (removeF != null) {
            trans.remove(removeF)
            trans.commit()
        }
    }

    /**
     * Unknown tags fall back to a new HomeFragment. The goods tag maps to HomeMsgFragment.
     */
    private fun getFragmentByTag(tag: String): Fragment {
        return when {
            tag == TAG_FRAGMENT_INDEX -> {
                HomeFragment.newInstance()
            }
            tag == TAG_FRAGMENT_CLASSIFY -> {
                HomeBrandFragment.newInstance()
            }
            tag == TAG_FRAGMENT_GOODS -> {
                HomeMsgFragment.newInstance()
            }
            tag == TAG_FRAGMENT_SHOPCART -> {
                ShopcarFragment.newInstance(false)
            }
            tag == TAG_FRAGMENT_ME -> {
                HomeMeFragment.newInstance()
            }
            else -> {
                HomeFragment.newInstance()
            }
        }
    }

    /**
     * Hides the previous fragment and adds the new one in one transaction. commitAllowingStateLoss
     * lets this run after state is saved, though such a change can be lost if the activity is
     * recreated.
     */
    private fun addFragment(fragment: Fragment?, tag: String) {
        val trans = supportFragmentManager.beginTransaction()
        if (lastFragment != null) {
            trans.hide(lastFragment!!)
        }
        fragment?.let {
            trans.add(com.garnevio.commlib.R.id.container, it, tag)
                    .show(it)
        }
        trans.commitAllowingStateLoss()
    }

    private fun showFragment(fragment: Fragment) {
        val trans = supportFragmentManager.beginTransaction()
        if (lastFragment != null) {
            trans.hide(lastFragment!!)
        }
        trans.show(fragment)
        // commitNow applies the show at once instead of queuing it like addFragment's commit.
        trans.commitNowAllowingStateLoss()
    }
    /**
     * Arguments go to the bar items in the order index, goods, classify, shopcar, me, which
     * differs from the server list order (home, classify, goods, shop, me). Each caller passes
     * false for the tab it selects, e.g. (true, true, false, true, true) for classify.
     */
    private fun setEnabled(index: Boolean, goods: Boolean, classify: Boolean, shopcar: Boolean, me: Boolean) {
        findViewById<MainBottomBarItemView>(R.id.indexView).setBarEnable(index)
        findViewById<MainBottomBarItemView>(R.id.goodsView).setBarEnable(goods)
        findViewById<MainBottomBarItemView>(R.id.classifyView).setBarEnable(classify)
        findViewById<MainBottomBarItemView>(R.id.shopView).setBarEnable(shopcar)
        findViewById<MainBottomBarItemView>(R.id.meView).setBarEnable(me)
    }
    /**
     * Each bar item marks itself selected, switches fragment and sets light status-bar mode. The
     * shop-cart and me items do this only when isLogin() returns true.
     */
    private fun initListener() {
        findViewById<MainBottomBarItemView>(R.id.indexView).setOnClickListener {
            setEnabled(false, true, true, true, true)
            changeFragment(TAG_FRAGMENT_INDEX)
            StatusBarUtil.setLightMode(this)
        }

        findViewById<MainBottomBarItemView>(R.id.classifyView).setOnClickListener {
            setEnabled(true, true, false, true, true)
            changeFragment(TAG_FRAGMENT_CLASSIFY)
            StatusBarUtil.setLightMode(this)
        }

        findViewById<MainBottomBarItemView>(R.id.goodsView).setOnClickListener {
            setEnabled(true, false, true, true, true)
            changeFragment(TAG_FRAGMENT_GOODS)
            StatusBarUtil.setLightMode(this)
        }

        findViewById<MainBottomBarItemView>(R.id.shopView).setOnClickListener {
            if (isLogin()) {
                setEnabled(true, true, true, false, true)
                changeFragment(TAG_FRAGMENT_SHOPCART)
                StatusBarUtil.setLightMode(this)
            }
        }

        findViewById<MainBottomBarItemView>(R.id.meView).setOnClickListener {
            if (isLogin()) {
                setEnabled(true, true, true, true, false)
                changeFragment(TAG_FRAGMENT_ME)
                StatusBarUtil.setLightMode(this)
            }
        }


    }

    /**
     * A back press within 2000 ms of the hint finishes the activity. Example: presses at t=0 and
     * t=1500 ms exit, while at t=0 and t=2500 ms the second press shows the hint again. A back
     * press during a swipe slide is consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (mSwipeBackHelper.isSliding) {
                return true
            }
            if (System.currentTimeMillis() - exitTime > 2000) {
                showToast("再按一次退出程序")
                exitTime = System.currentTimeMillis()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * For a logged-in user, refreshes the me data (whose success calls initHxChat) and the unread
     * count every time the screen resumes.
     */
    override fun onResume() {
        super.onResume()
        XLog.e("timer", "onResume---------->" + System.currentTimeMillis())
        isForeground = true
        JpushManager.getInstance().resumePush(this) /* 检查是否需要极光推送 */


        if (UserInfoManager.getInstance().isLogin) {
            val mRequest = BaseRequest()
            mRequest.token = UserInfoManager.getInstance().token
            homeMePresenter.getHomeMeData(mRequest)
            val mLoginReq = PhoneLoginReq()
            mLoginReq.token = UserInfoManager.getInstance().token
            mPresenter?.getUnmessageCount(mLoginReq)
        }
        // pushActivity and addMessageListener here pair with popActivity and removeMessageListener
        // in onStop.
        KefuManager.getInstance().pushActivity(this)
        KefuManager.getInstance().addMessageListener(myMessageListener)
    }

    override fun onStop() {
        super.onStop()
        KefuManager.getInstance().popActivity(this)
        KefuManager.getInstance().removeMessageListener(myMessageListener)
    }

    override fun onPause() {
        // Cleared before super.onPause, so it is already false for the rest of the pause.
        isForeground = false
        super.onPause()
    }

    /**
     * Switches to the home tab from whatever tab is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun seeGoods(ev: SeeGoodsEvent) {
        setEnabled(false, true, true, true, true)
        changeFragment(TAG_FRAGMENT_INDEX)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pushEvent(ev: PushEvent) {
        val pushJson = ev.message
        // A missing "param" defaults to "{}" instead of an empty string. A malformed message
        // throws from JSONObject. This path clicks through with BannerItemClickUtil, not
        // AdClickUtils.
        val param = JSONObject(pushJson).optString("param", "{}")
        val homeBanner = GsonUtil.parseJson(param, HomeBanner::class.java)
        if (homeBanner != null) {
            BannerItemClickUtil.itemClick(mContext, homeBanner)
        }
    }

    /**
     * Sticky, so an expiry posted before registration still arrives. It acts only when
     * isUserLogin() is false: it logs out of chat, removes the push alias and opens LoginActivity
     * with "From"="relogin", the same extra initIntent checks.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(e: TokenExpireEvent) {
        if (!isUserLogin()) {
            KefuManager.getInstance().logout()
            JpushManager.getInstance().delNewAlias()
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("From", "relogin")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    /**
     * Sets isDestory first, clears the video cache, unregisters from EventBus and removes every
     * sticky event, then detaches the chat connection listener and destroys ImmersionBar.
     */
    override fun onDestroy() {
        isDestory = true
        GSYVideoManager.instance().clearAllDefaultCache(this)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().removeAllStickyEvents()
        KefuManager.getInstance().removeConnectionListener(myConnectionListener)

        if (mImmersionBar != null)
            mImmersionBar!!.destroy()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun messageEvent(event: UnmessageCountEvent) {
        val data = event.data
        // Shows the badge only for a count of 1 or more: "3" shows "3", while "0", empty or null
        // hides it. A non-numeric nums throws at toLong.
        if (data != null && !data.nums.isNullOrEmpty() && data.nums.toLong() >= 1) {
            setViewVisible(findViewById<TextView>(R.id.messageCount), true)
            findViewById<TextView>(R.id.messageCount).text = data.nums
        } else {
            setViewVisible(findViewById<TextView>(R.id.messageCount), false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginEvent(event: LoginEvent) {
        if (event.status == "1") {
            val mRequest = BaseRequest()
            if (UserInfoManager.getInstance().isLogin) {
                mRequest.token = UserInfoManager.getInstance().token
                val mLoginReq = PhoneLoginReq()
                mLoginReq.token = UserInfoManager.getInstance().token
            }
        }
    }

    // 移除首页 fragment，当前在首页时重新点击首页以新建
    fun dealHomeFragmentChange() {
        removeHomeFragment()
        if (index == TAG_FRAGMENT_INDEX) {
            // performClick runs the home item's listener, whose changeFragment finds the tag free
            // and creates a new HomeFragment.
            findViewById<MainBottomBarItemView>(R.id.indexView).performClick()
        }
    }

    fun removeHomeFragment() {
        val fm = supportFragmentManager
        val removeF = fm.findFragmentByTag(TAG_FRAGMENT_INDEX)
        // Removes only when the tag holds a HomeFragment. commitNow makes the removal take effect
        // before dealHomeFragmentChange's click looks the tag up again.
        if (removeF != null && removeF is HomeFragment) {
            val trans = supportFragmentManager.beginTransaction()
            trans.remove(removeF).commitNowAllowingStateLoss()
        }
    }
    /**
     * Runs on each successful me-data load, which onResume requests for a logged-in user. It
     * re-creates the chat listeners and sets the push alias to the user's shop_id.
     */
    override fun onGetHomeMeDataSuccess(data: HomeMeData) {
        initHxChat()
        JpushManager.getInstance().setNewAlias(this, UserInfoManager.getInstance().userInfo.shop_id)
    }

    override fun setHomeMeDataSuccess() {
    }

    /**
     * The response is cached before the null check. Only a non-null response reaches setVersion,
     * so a null one shows neither a dialog nor the ad.
     */
    override fun onCheckVersionSuccess(resq: VersionResq?) {
        homeAdResq = resq
        if(resq != null) {
            setVersion(resq)
        }
    }

}
