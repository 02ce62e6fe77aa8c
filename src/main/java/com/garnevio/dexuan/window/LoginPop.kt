/*
 * Shows a login popup that slides up from the bottom. The user logs in with a phone number or
 * email plus a verification code, or through WeChat authorization. Requests go through
 * WechatPresenter, and results come back through the WechatContract.View callbacks. Building the
 * object inflates the view, wires the listeners and a reactive enable rule for the login button,
 * creates the popup, registers on EventBus and builds the countdown timer. The area code arrives
 * as an AreaCodeResq event, and a UserInfoEvent closes the popup. Dismissing restores the window
 * alpha, cancels the timer, disposes the Rx subscriptions and unregisters from EventBus, so after
 * the first dismiss this instance gets no more events.
 */
package com.garnevio.dexuan.window

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.garnevio.commlib.common.H5PlatUrls
import com.garnevio.commlib.common.MyCountDownTimer
import com.garnevio.commlib.common.RegexUtils
import com.garnevio.commlib.util.GsonUtil
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.commlib.util.toast
import com.garnevio.commlib.view.UnderLineTextview
import com.garnevio.dexuan.R
import com.garnevio.dexuan.contract.WechatContract
import com.garnevio.dexuan.entity.event.UserInfoEvent
import com.garnevio.dexuan.entity.req.PhoneLoginReq
import com.garnevio.dexuan.entity.req.SendReq
import com.garnevio.dexuan.entity.req.WxLoginReq
import com.garnevio.dexuan.entity.resp.AreaCodeResq
import com.garnevio.dexuan.entity.resp.CheckPronResq
import com.garnevio.dexuan.entity.resp.CheckWechatResp
import com.garnevio.dexuan.entity.resp.PhoneLoginResq
import com.garnevio.dexuan.entity.resp.WeChatInfo
import com.garnevio.dexuan.manager.WechatManager
import com.garnevio.dexuan.presenter.WechatPresenter
import com.garnevio.dexuan.ui.activity.ChooseAreaCodeActivity
import com.garnevio.dexuan.ui.activity.H5Activity
import com.garnevio.dexuan.ui.activity.MainActivity
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

import java.util.Locale
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginPop(var context: Activity) : WechatContract.View {

    private var tvSend: TextView? = null
    private var tv_login: TextView? = null
    private var tvTitle: TextView? = null
    private var tvAreaCode: TextView? = null
    private var areaCodeLine: View? = null
    private var et_account: EditText? = null
    private var et_code: EditText? = null
    private var timer: MyCountDownTimer? = null

    private var iv_wechat: ImageView? = null
    private var tv_wechat: TextView? = null
    private var llWechat: LinearLayout? = null
    private var llPhone: LinearLayout? = null
    private var llEmail: LinearLayout? = null
    private var tvUserRule: UnderLineTextview? = null
    private var tvPrivacy: UnderLineTextview? = null
    private var checkBox: CheckBox? = null
    private var line1: View? = null
    private var line2: View? = null

    /**
     * The countdown lasts 60,000 ms and ticks every 1,000 ms, so onTick shows whole seconds left,
     * such as 59 on the first tick.
     */
    private val COUNT_TIME: Long = 60 * 1000
    private val INTERVAL_TIME: Long = 1 * 1000
    /**
     * Starts empty and is overwritten from the WeChat auth result map; only unionId is sent in
     * WxLoginReq.
     */
    private var unionId: String? = ""
    private var openId: String? = ""
    private var subscribe: Disposable? = null
    /**
     * Chooses which account check checkData runs; llEmail sets it false and llPhone sets it true.
     */
    private var isPhoneLogin: Boolean = true
    /**
     * Holds the bare code, for example "86", which goes into requests; tvAreaCode shows it with a
     * "+" prefix, and the "+86" label comparisons pick an 11- or 20-character limit.
     */
    private var area_code = "86"

    /**
     * Holds the text-change rule and the WeChat click stream; it is disposed on dismiss.
     */
    private var disposable: CompositeDisposable = CompositeDisposable()
    var mView: View? = null
    var mPopup: PopupWindow? = null

    private var mPresenter: WechatPresenter? = null

    /**
     * initView must run first because the popup is built around mView; initData runs last, so
     * timer stays null until then.
     */
    init {
        mView = initView()
        mPopup = PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mPresenter = WechatPresenter(context, this)

        mPopup?.animationStyle = R.style.bottom_rising
        mPopup?.isFocusable = true
        mPopup?.isOutsideTouchable = true
        // With ADJUST_RESIZE the popup resizes when the keyboard opens, so the fields stay
        // visible.
        mPopup!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // ColorDrawable() with no arguments is transparent, so the popup gets a background without
        // a visible colour.
        mPopup?.setBackgroundDrawable(ColorDrawable())
        mPopup?.setOnDismissListener {
            setBackgroundAlpha(1.0f)
            // timer is set by initData during construction, so it is non-null here.
            timer!!.cancel()
            if (!disposable.isDisposed) disposable.dispose()
            disposable.clear()
            EventBus.getDefault().unregister(this)
        }
        // The only register call is in init and the only unregister is in the dismiss listener, so
        // each instance registers at most once.
        EventBus.getDefault().register(this)
        initData()
    }

    private fun initView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.activity_wechat, null)


        tvSend = view.findViewById(R.id.tvSend)
        tv_login = view.findViewById(R.id.tv_login)
        tvTitle = view.findViewById(R.id.tvTitle)
        tvAreaCode = view.findViewById(R.id.tvAreaCode)
        areaCodeLine = view.findViewById(R.id.areaCodeLine)

        iv_wechat = view.findViewById(R.id.iv_wechat)
        tv_wechat = view.findViewById(R.id.tv_wechat)
        llWechat = view.findViewById(R.id.llWechat)
        llEmail = view.findViewById(R.id.llEmail)
        llPhone = view.findViewById(R.id.llPhone)
        tvUserRule = view.findViewById(R.id.tvUserRule)
        tvPrivacy = view.findViewById(R.id.tvPrivacy)
        et_account = view.findViewById(R.id.et_account)
        et_code = view.findViewById(R.id.et_code)
        checkBox = view.findViewById(R.id.checkbox)
        line1 = view.findViewById(R.id.line1)
        line2 = view.findViewById(R.id.line2)
        initListener()

        et_code!!.clearFocus()
        et_account!!.clearFocus()
        // Whichever field gains focus gets the colorPrimary underline, and the other field's line
        // goes back to divider_color.
        et_code!!.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                line1!!.setBackgroundColor(ContextCompat.getColor(context, R.color.divider_color))
                line2!!.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }
        }
        et_account!!.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                line1!!.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
                line2!!.setBackgroundColor(ContextCompat.getColor(context, R.color.divider_color))
            }
        }

        // combineLatest emits only once both fields have emitted; textChanges emits the current
        // text at once, so the button starts disabled. Example: account "1381" (4 chars) and code
        // "123" (3 chars) enable it, while account "138" does not. checkData later needs at least
        // 4 code characters.
        subscribe = Observable.combineLatest(RxTextView.textChanges(et_account!!), RxTextView.textChanges(et_code!!),
                BiFunction<CharSequence, CharSequence, Boolean> { t1: CharSequence, t2: CharSequence ->
                    t1.length > 3 && t2.length > 2
                }).subscribe { t -> tv_login!!.isEnabled = t }
        disposable.add(subscribe!!)

        return view
    }

    private fun initData() {

        timer = object : MyCountDownTimer(COUNT_TIME, INTERVAL_TIME) {
            override fun onTick(millisUntilFinished: Long) {
                tvSend!!.text = String.format(Locale.SIMPLIFIED_CHINESE, "倒计时(%d)", millisUntilFinished / 1000)
            }

            override fun onFinish() {
                tvSend!!.text = "重新获取"
                tvSend!!.isEnabled = true
            }
        }
    }

    private fun initListener() {
        // The only check here is a non-blank account; the format is checked only when logging in.
        tvSend!!.setClickListener {
            val account = et_account!!.text.toString()
            if (account.trim().isNotEmpty()) {
                sendCode()
                // The button stays disabled until the countdown finishes or a failure re-enables it.
                // The countdown starts only on onSendSmsSuccess.
                tvSend!!.isEnabled = false
                // Clearing the code makes the combineLatest rule disable login until a new code of
                // 3 or more characters is typed.
                et_code!!.setText("")
            } else {
                toast(context.getString(R.string.please_input_right_account))
            }
        }
        tv_login!!.setClickListener {
            if (checkData()) {
                login()
            }
        }

        // throttleFirst drops taps within 2 seconds of an accepted tap, so a double tap starts one
        // WeChat auth, not two.
        disposable.add(RxView.clicks(llWechat!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    wechatLogin()
                })

        tvUserRule!!.setClickListener {
            var intent = Intent(context, H5Activity::class.java)
            intent.putExtra(H5Activity.TITLE, "服务协议")
            intent.putExtra(H5Activity.URL, H5PlatUrls.URL_USER)
            context.startActivity(intent)
        }

        tvPrivacy!!.setClickListener {
            var intent = Intent(context, H5Activity::class.java)
            intent.putExtra(H5Activity.TITLE, "隐私协议")
            intent.putExtra(H5Activity.URL, H5PlatUrls.URL_PRIVACY)
            context.startActivity(intent)
        }

        // Email mode hides the area code, switches to an email keyboard with a 50-character limit,
        // and swaps which mode link is shown.
        llEmail!!.setClickListener {
            isPhoneLogin = false
            areaCodeLine!!.setViewVisible(false)
            tvAreaCode!!.setViewVisible(false)
            et_account!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            et_account!!.filters = arrayOf<InputFilter>(LengthFilter(50))
            et_account!!.hint = "邮箱"
            tvTitle!!.text = "邮箱登录"
            llPhone!!.setViewVisible(true)
            llEmail!!.setViewVisible(false)
        }
        // Returning to phone mode sets the length limit from the current area code label: 11 for
        // "+86", 20 otherwise.
        llPhone!!.setClickListener {
            isPhoneLogin = true
            areaCodeLine!!.setViewVisible(true)
            tvAreaCode!!.setViewVisible(true)
            et_account!!.inputType = InputType.TYPE_CLASS_PHONE
            if (tvAreaCode!!.text.toString() == "+86") {
                et_account!!.filters = arrayOf<InputFilter>(LengthFilter(11))
            } else {
                et_account!!.filters = arrayOf<InputFilter>(LengthFilter(20))
            }
            et_account!!.hint = "手机号"
            tvTitle!!.text = "手机号登录"
            llPhone!!.setViewVisible(false)
            llEmail!!.setViewVisible(true)
        }
        // The chosen code comes back as an AreaCodeResq event handled by getAreaCode.
        tvAreaCode!!.setClickListener {
            ChooseAreaCodeActivity.start(context);
        }

    }


    /**
     * In both phone and email mode the trimmed account text goes into phone, with PHONE_LOGIN_TYPE
     * and the stored area_code.
     */
    private fun sendCode() {

        val sendReq = SendReq()
        // trim { it <= ' ' } strips leading and trailing spaces and control characters, as Java's
        // String.trim does.
        sendReq.phone = et_account!!.text.toString().trim { it <= ' ' }
        sendReq.type = SendReq.PHONE_LOGIN_TYPE
        sendReq.area_code = area_code
        mPresenter!!.sendSms(sendReq)
    }

    private fun login() {

        val phoneLoginReq = PhoneLoginReq()
        phoneLoginReq.code = et_code!!.text.toString().trim { it <= ' ' }
        phoneLoginReq.phone = et_account!!.text.toString().trim { it <= ' ' }
        phoneLoginReq.area_code = area_code
        mPresenter!!.login(phoneLoginReq)
    }

    private var info: WeChatInfo? = null
    /**
     * Starts WechatManager authorization; on completion the result map is converted to WeChatInfo
     * by a JSON round trip and its unionid is sent to the presenter.
     */
    private fun wechatLogin() {
        WechatManager.getInstance(context).wechatAuth(object : WechatManager.WechatAuthListener {
            override fun onStart() {

                showLoading()
            }

            override fun onCancle(errCode: Int) {

                hideLoading()
            }

            override fun onErr(errCode: Int, errMsg: String) {
                hideLoading()
            }

            override fun onComplete(map: Map<String, String>, errCode: Int) {

                hideLoading()
                unionId = map["unionid"]
                openId = map["openid"]

                info = GsonUtil.parseJson(GsonUtil.toJsonStr(map), WeChatInfo::class.java)
                val wxLoginReq = WxLoginReq()
                // unionId!! throws if the auth result has no "unionid" entry.
                wxLoginReq.unionid = unionId!!
                mPresenter!!.wechetLogin(wxLoginReq)

            }

        })
    }

    /**
     * Runs the checks in a fixed order: the account by mode, then a code of at least 4 characters,
     * then the agreement checkbox. The first failure shows a toast and returns false. Example:
     * with "+852" an account of "12" passes, while "+86" needs isMobileSimple to accept it.
     */
    private fun checkData(): Boolean {

        val code = et_code!!.text.toString().trim { it <= ' ' }

        if (isPhoneLogin) {
            if (tvAreaCode!!.text.toString() == "+86") {
                val phone = et_account!!.text.toString()
                if (!RegexUtils.isMobileSimple(phone.trim())) {
                    toast("请输入正确的手机号")
                    return false
                }
            } else {
                val account = et_account!!.text.toString()
                if (account.trim().length < 2) {
                    toast("请输入正确的手机号")
                    return false
                }
            }
        } else {
            val account = et_account!!.text.toString()
            if (!RegexUtils.isEmail(account.trim())) {
                toast("请输入正确的邮箱号")
                return false
            }
        }
        if (code.length < 4) {
            toast("请输入正确的验证码")
            return false

        }

        if (!checkBox!!.isChecked) {
            toast("请阅读并同意《DEXUAN用户协议》和《DEXUAN隐私协议》")
            return false
        }
        return true
    }

    /**
     * Works as a toggle: a second call while showing dismisses the popup, which triggers the full
     * teardown in the dismiss listener.
     */
    fun show() {
        if (mPopup!!.isShowing) {
            mPopup!!.dismiss()
        } else {
            // Skips showing over an activity that is already finishing.
            if (context.isFinishing) {
                return
            }
            if (mView == null) {
                return
            }
            setBackgroundAlpha(0.65f)
            // Shows the popup at the bottom, lifted 30dp converted to pixels, after dimming the
            // host window to 0.65 alpha.
            mPopup?.showAtLocation(mView, Gravity.BOTTOM, 0, ScreenUtil.dip2px(context, 30f))
        }
    }

    /**
     * Changes the host activity window's alpha; show passes 0.65 and dismiss passes 1.0 to restore
     * it.
     */
    private fun setBackgroundAlpha(alphaValue: Float) {
        val window = context.window
        val params = window.attributes
        params.alpha = alphaValue
        // Huawei devices additionally get the dim-behind flag
        if (Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)) {
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        context.window.attributes = params
    }

    override fun onSendSmsSuccess() {
        // The countdown starts only after the presenter reports success; until then tvSend stays
        // disabled from the click handler.
        timer!!.start()
    }

    override fun onSendSmsFailed(code: String?, msg: String?) {
        // Re-enables sending so the user can retry, since the countdown never started.
        tvSend!!.isEnabled = true
        toast(msg!!)
    }

    // 登录成功
    override fun phoneLoginSuccess(phoneLoginResq: PhoneLoginResq) {
    }

    override fun onCheckPronCodeSussess(resq: CheckPronResq?) {

    }

    override fun onCheckWechatSuccess(resp: CheckWechatResp) {

    }

    /**
     * Empty, like hideLoading, so the loading calls during WeChat auth show nothing.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun onError(code: String?, msg: String?) {
        // Any presenter error, including a failed login, re-enables the send button.
        tvSend!!.isEnabled = true
        toast(msg!!)
    }

    /**
     * Runs on the main thread because it touches the popup and starts an activity: it closes the
     * popup, then starts MainActivity with RESTART_SELF_AND_SLECT_INDEX.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(ev: UserInfoEvent) {
        mPopup?.dismiss()
        MainActivity.actionStart(context, MainActivity.RESTART_SELF_AND_SLECT_INDEX);
    }

    /**
     * Ignores a null or empty code. Example: an event with "852" stores "852", shows "+852" and
     * sets a 20-character limit; "86" gives "+86" and an 11-character limit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getAreaCode(event: AreaCodeResq) {
        var area_code: String? = event.getArea_code()
        if (!area_code.isNullOrEmpty()) {
            this.area_code = area_code
            tvAreaCode!!.text = "+${event.getArea_code()}"
            if (tvAreaCode!!.text.toString() == "+86") {
                et_account!!.filters = arrayOf<InputFilter>(LengthFilter(11))
            } else {
                et_account!!.filters = arrayOf<InputFilter>(LengthFilter(20))
            }
        }

    }
}
