/*
 * Screen where the user enters a code. A text watcher enables the submit button once the code is
 * longer than two characters, and two underlined links open agreement pages. onCreate registers
 * with EventBus and creates the presenter before initView and initListener run, and onDestroy
 * undoes both, so the setup order matters. Presenter results arrive through the
 * WechatContract.View callbacks: onCheckPronCodeSussess asks for confirmation and then calls
 * bindCode. A LoginEvent with status "1" closes the screen.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import com.garnevio.commlib.common.H5PlatUrls
import com.garnevio.commlib.interf.OnDialogClickListener
import com.garnevio.commlib.net.CommConsumer
import com.garnevio.commlib.util.NO_TOKEN
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.comm.HintDialog
import com.garnevio.dexuan.contract.WechatContract
import com.garnevio.dexuan.entity.event.LoginEvent
import com.garnevio.dexuan.entity.req.PhoneRegisterReq
import com.garnevio.dexuan.entity.resp.CheckPronResq
import com.garnevio.dexuan.entity.resp.CheckWechatResp
import com.garnevio.dexuan.entity.resp.PhoneLoginResq
import com.garnevio.dexuan.entity.resp.WeChatInfo
import com.garnevio.dexuan.presenter.WechatPresenter
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_bind_code.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BindCodeActivity : BaseToolBarActivity(), WechatContract.View {
    override fun onSendSmsSuccess() {

    }

    override fun onSendSmsFailed(code: String?, msg: String?) {

    }

    /**
     * The dialog appears only for a non-null response with non-empty tips; otherwise nothing
     * happens. Its "绑定" (bind) button runs bindCode, and "更换" only closes the dialog.
     */
    override fun onCheckPronCodeSussess(resq: CheckPronResq?) {
        if (resq != null) {
            if (!resq.tips.isNullOrEmpty()) {
                HintDialog.showHintDialog(this@BindCodeActivity, resq.tips, "","绑定","更换",object : OnDialogClickListener {
                    override fun onSureClick() {
                        bindCode()
                    }

                    override fun onCancleClick() {

                    }

                })

            }
        }

    }

    override fun onCheckWechatSuccess(resp: CheckWechatResp) {

    }

    /**
     * Builds the request from the intent extras and the typed code. A missing area code or phone
     * becomes an empty string. The unionid is set only when a WeChatInfo was passed under
     * BindWechatActivity.WECHATINFO. The code is trimmed here.
     */
    private fun bindCode() {
        val wechatInfo = intent.getParcelableExtra<WeChatInfo>(BindWechatActivity.WECHATINFO)
        val phoneRegisterReq = PhoneRegisterReq()
        phoneRegisterReq.area_code = intent.getStringExtra(AREA_CODE) ?: ""
        phoneRegisterReq.phone = intent.getStringExtra(PHONE) ?: ""
        phoneRegisterReq.porn_code = et_code.text.toString().trim()
        if (wechatInfo != null) {
            phoneRegisterReq.unionid = wechatInfo.unionid
        }
        phoneRegisterReq.token = NO_TOKEN
    }

    /**
     * Assigned in initView and disposed in onDestroy, so initView must run before the activity is
     * destroyed or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var subscribe: Disposable
    private var mPresenter: WechatPresenter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_code)
        // Matched by the unregister call in onDestroy; without it the activity would stay
        // subscribed to LoginEvent after it finishes.
        EventBus.getDefault().register(this)
        mPresenter = WechatPresenter(this, this)
        initView()
        initListener()
    }

    private fun initListener() {
        tv_login.setClickListener(callBack = {
            //登录
            checkPronCode()
        })
        tvRegistRule.setClickListener {
            val intent = Intent(this@BindCodeActivity, H5Activity::class.java)
            intent.putExtra(H5Activity.TITLE, "隐私协议")
            intent.putExtra(H5Activity.URL, H5PlatUrls.URL_PRIVACY)
            startActivity(intent)
        }
        tvServiceRule.setClickListener {
            val intent = Intent(this@BindCodeActivity, H5Activity::class.java)
            intent.putExtra(H5Activity.TITLE, "服务协议")
            intent.putExtra(H5Activity.URL, H5PlatUrls.URL_USER)
            startActivity(intent)
        }
    }

    /**
     * Unlike bindCode, this copies the code without trimming it.
     */
    private fun checkPronCode() {
        val phonelogin = PhoneRegisterReq()
        phonelogin.porn_code = et_code.text.toString()
        phonelogin.token = NO_TOKEN
    }

    private fun initView() {
        setToolBarTitle("绑定优惠码")
        // Each text change maps to whether the length exceeds two. For example, "ab" gives false
        // and disables the button, while "abc" gives true and enables it. Spaces count toward the
        // length.
        subscribe = RxTextView.textChanges(et_code).map {
            it.length > 2
        }.subscribe(object : CommConsumer<Boolean>() {
            override fun onSuccess(data: Boolean?) {
                // The map above always emits a non-null Boolean, so the !! does not throw.
                tv_login.isEnabled = data!!

            }
        })
        // Setting flags replaces all existing paint flags, which is why anti-aliasing is turned
        // back on right after.
        tvRegistRule.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvRegistRule.paint.isAntiAlias = true
        tvServiceRule.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvServiceRule.paint.isAntiAlias = true
    }

    override fun phoneLoginSuccess(phoneLoginResq: PhoneLoginResq) {


    }

    //监听登陆后的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginEvent: LoginEvent) {
        // Only status "1" closes the screen; any other status is ignored. The handler runs on the
        // main thread.
        if (loginEvent.status == "1") {
            finish()
        }

    }

    companion object {
        /**
         * Intent extra keys that callers use to pass the phone number and area code, which
         * bindCode reads back.
         */
        const val PHONE = "phone"
        const val CODE = "code"
        const val AREA_CODE = "areaCode"
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isDisposed check skips calling dispose again on a subscription that is already
        // disposed.
        if (!subscribe.isDisposed) {
            subscribe.dispose()
        }
        EventBus.getDefault().unregister(this)
    }
}
