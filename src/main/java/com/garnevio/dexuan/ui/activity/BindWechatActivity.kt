/*
 * Binds a phone number to a WeChat identity that arrives through the intent extras UNICODE and
 * OPENID. Tapping tvSend calls sendCode, which asks the presenter for an SMS code;
 * onSendSmsSuccess then starts a 60-second countdown, and onSendSmsFailed re-enables the button.
 * Tapping tv_login runs checkData, then checkWechat, and onCheckWechatSuccess either calls login
 * directly or asks for confirmation first. Results from other screens arrive over EventBus:
 * AreaCodeResq updates the area code, and a LoginEvent with status "1" closes the screen.
 */
package com.garnevio.dexuan.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import com.garnevio.commlib.common.H5PlatUrls
import com.garnevio.commlib.common.MyCountDownTimer
import com.garnevio.commlib.common.RegexUtils
import com.garnevio.commlib.interf.OnDialogClickListener
import com.garnevio.commlib.util.NO_TOKEN
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.toast
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.comm.HintDialog
import com.garnevio.dexuan.contract.WechatContract
import com.garnevio.dexuan.entity.event.LoginEvent
import com.garnevio.dexuan.entity.req.PhoneLoginReq
import com.garnevio.dexuan.entity.req.SendReq
import com.garnevio.dexuan.entity.resp.AreaCodeResq
import com.garnevio.dexuan.entity.resp.CheckPronResq
import com.garnevio.dexuan.entity.resp.CheckWechatResp
import com.garnevio.dexuan.entity.resp.PhoneLoginResq
import com.garnevio.dexuan.entity.resp.WeChatInfo
import com.garnevio.dexuan.presenter.WechatPresenter
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.util.Locale
import kotlinx.android.synthetic.main.activity_bind_wechat.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BindWechatActivity : BaseToolBarActivity(), WechatContract.View {

    companion object {
        val WECHAT_ACTION = "wechat_action"
        val EMAIL_ACTION = "email_action"
        const val WECHATINFO = "wechatinfo"
        const val UNICODE = "UniCode"
        const val OPENID = "openid"
    }

    var info: WeChatInfo? = null
    private var subscribe: Disposable? = null
    /**
     * The countdown lasts 60000 ms and ticks every 1000 ms, so the label counts down from about
     * 59.
     */
    private val COUNT_TIME = 60 * 1000L
    private val INTERVAL_TIME = 1000L
    private var timer: MyCountDownTimer? = null
    private var mPresenter: WechatContract.Presenter? = null
    var flag = ""
    /**
     * This value is sent as area_code in every request and is replaced only by getAreaCode.
     */
    var areaCode = "86"
    /**
     * timer is non-null here only because onCreate calls initData before any click can trigger a
     * send.
     */
    override fun onSendSmsSuccess() {
        //开始倒计时
        timer!!.start()
    }

    override fun onSendSmsFailed(code: String?, msg: String?) {
        toast(msg!!)
        // Re-enables the button that the tvSend click handler disabled before sending.
        tvSend.isEnabled = true
    }

    override fun onCheckPronCodeSussess(resq: CheckPronResq?) {
    }

    override fun onCheckWechatSuccess(resp: CheckWechatResp) {

        // An is_band of "3" or "2" logs in at once; any other value, including null, first shows a
        // dialog that lets the user bind anyway.
        if (resp.is_band == "3" || resp.is_band == "2") {
            login()
        } else {
            HintDialog.showHintDialog(this, "该手机号已使用", "", "仍要绑定", "更换手机号", object : OnDialogClickListener {
                override fun onSureClick() {
                    login()
                }

                // Calling onFinish restores the "重新获取" label and enables tvSend before cancel
                // stops the ticks; clearing both fields also disables tv_login through the
                // combineLatest in initView.
                override fun onCancleClick() {
                    timer!!.onFinish()
                    timer!!.cancel()
                    et_account.setText("")
                    et_code.setText("")
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_wechat)
        mPresenter = WechatPresenter(this, this)
        // Registration must happen before any event is posted, and it is undone in onDestroy.
        EventBus.getDefault().register(this)
        info = intent.getParcelableExtra(WECHATINFO)
        // initView, initData and initListener run in this order, so the timer exists before
        // listeners can start it.
        initView()
        initData()
        initListener()

    }

    private fun initData() {
        setToolBarTitle("绑定手机号")
        timer = object : MyCountDownTimer(COUNT_TIME, INTERVAL_TIME) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                tvSend.text =
                    "${String.format(
                        Locale.SIMPLIFIED_CHINESE,
                        "倒计时(%d)",
                        millisUntilFinished / 1000
                    )}"
            }

            override fun onFinish() {
                tvSend.setText("重新获取")
                tvSend.isEnabled = true
            }
        }
    }

    private fun initListener() {
        tvSend.setClickListener {
            // Only blank input is rejected here; the format checks happen in checkData when
            // logging in.
            if (et_account.text.toString().trim().length > 0) {
                sendCode()
                // The button stays disabled until the countdown finishes or the send fails.
                tvSend.isEnabled = false
                et_code.setText("")
            } else {
                showToast(mContext.getString(R.string.please_input_right_account))
            }
        }


        tv_login.setClickListener {
            if (checkData()) {
                checkWechat()

            }
        }

        tvAreaCode.setClickListener {
            ChooseAreaCodeActivity.start(this)
        }

        tvRegistRule.setClickListener {
            val intent = Intent(this, H5Activity::class.java)
            intent.putExtra(H5Activity.TITLE, "服务协议")
            intent.putExtra(H5Activity.URL, H5PlatUrls.URL_USER)
            startActivity(intent)
        }
    }

    private fun checkWechat() {
        val phoneLoginReq = PhoneLoginReq()
        phoneLoginReq.code = et_code.text.toString().trim()
        phoneLoginReq.phone = et_account.text.toString().trim()
        // Missing extras become empty strings instead of null in the request.
        phoneLoginReq.unionid = intent.getStringExtra(UNICODE) ?: ""
        phoneLoginReq.openid = intent.getStringExtra(OPENID) ?: ""
        phoneLoginReq.area_code = areaCode
        phoneLoginReq.token = NO_TOKEN
        mPresenter?.checkWechat(phoneLoginReq)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getAreaCode(event: AreaCodeResq) {
        // A null or empty area code is ignored and leaves the previous one in place.
        event.area_code?.let {
            if (it.isNotEmpty()) {
                areaCode = it
                tvAreaCode.text = "+" + event.area_code
                // Replacing the filters array drops any other filters; for example, "+86" caps
                // input at 11 characters, and any other code allows 30.
                if (tvAreaCode.text.toString() == "+86") {
                    et_account.filters = arrayOf(InputFilter.LengthFilter(11))
                } else {
                    et_account.filters = arrayOf(InputFilter.LengthFilter(30))
                }
            }
        }
    }

    private fun login() {
        val phoneLoginReq = PhoneLoginReq()
        phoneLoginReq.code = et_code.text.toString().trim()
        phoneLoginReq.phone = et_account.text.toString().trim()
        phoneLoginReq.unionid = intent.getStringExtra(UNICODE) ?: ""
        phoneLoginReq.openid = intent.getStringExtra(OPENID) ?: ""
        phoneLoginReq.area_code = areaCode
        phoneLoginReq.token = NO_TOKEN
        // This sends the same fields as checkWechat; on success the screen closes when a
        // LoginEvent arrives, because phoneLoginSuccess does nothing.
        mPresenter!!.login(phoneLoginReq)
    }

    override fun phoneLoginSuccess(phoneLoginResq: PhoneLoginResq) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginEvent: LoginEvent) {
        val status = loginEvent.status
        // Any status other than "1" leaves the screen open.
        if ("1" == status) {
            finish()
        }
    }


    private fun initView() {
        // Login button is enabled only while both account and code have more than 2 characters
        subscribe = Observable.combineLatest(
            RxTextView.textChanges(et_account),
            RxTextView.textChanges(et_code),
            BiFunction<CharSequence, CharSequence, Boolean> { t1, t2 ->
                t1.length > 2 && t2.length > 2
            }
        )
            .subscribe { tv_login.isEnabled = it }
    }

    private fun sendCode() {
        val sendReq = SendReq()
        sendReq.phone = et_account.text.toString().trim()
        sendReq.type = SendReq.PHONE_LOGIN_TYPE
        sendReq.area_code = areaCode
        sendReq.token = NO_TOKEN

        mPresenter!!.sendSms(sendReq)
    }

    private fun checkData(): Boolean {
        // With "+86" the account must pass isMobileSimple; for any other code, for example "+44"
        // with "123", a length under 4 fails.
        if (tvAreaCode.text.toString() == "+86") {
            if (!RegexUtils.isMobileSimple(et_account.text.toString().trim())) {
                toast("请输入正确的手机号")
                return false
            }
        } else {
            if (et_account.text.toString().trim().length < 4) {
                toast("请输入正确的手机号")
                return false
            }
        }
        // A code shorter than 4 characters fails, even though tv_login is already enabled at 3
        // characters.
        if (et_code.text.toString().trim().length < 4) {
            showToast("请输入正确的验证码")
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from updating tvSend after the screen is destroyed.
        timer!!.cancel()
        EventBus.getDefault().unregister(this)
        // Disposing ends the text-change subscription created in initView.
        if (subscribe!!.isDisposed.not()) {
            subscribe!!.dispose()
        }
    }
}
