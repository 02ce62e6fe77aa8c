/*
 * Signs a user in either by phone number with an SMS code or through WeChat authorization. Each
 * request goes through a WechatPresenter, which reports back through the WechatContract.View
 * callbacks. The phone path sends a code, starts a one-minute countdown that locks the resend
 * button once the send succeeds, then sends a login request carrying the chosen area code. The
 * WeChat path authorizes first and forwards the returned unionid. Both paths require the agreement
 * checkbox. Area codes and login results arrive as EventBus events on the main thread, and a
 * LoginEvent with status "1" opens the main screen and closes this one.
 */
package com.garnevio.dexuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garnevio.commlib.common.H5PlatUrls;
import com.garnevio.commlib.common.MyCountDownTimer;
import com.garnevio.commlib.util.GsonUtil;
import com.garnevio.commlib.util.KotlinUtilKt;
import com.garnevio.commlib.util.StatusBarUtil;
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.base.BaseActivity;
import com.garnevio.dexuan.contract.WechatContract;
import com.garnevio.dexuan.entity.event.LoginEvent;
import com.garnevio.dexuan.entity.req.PhoneLoginReq;
import com.garnevio.dexuan.entity.req.SendReq;
import com.garnevio.dexuan.entity.req.WxLoginReq;
import com.garnevio.dexuan.entity.resp.AreaCodeResq;
import com.garnevio.dexuan.entity.resp.CheckPronResq;
import com.garnevio.dexuan.entity.resp.CheckWechatResp;
import com.garnevio.dexuan.entity.resp.PhoneLoginResq;
import com.garnevio.dexuan.entity.resp.WeChatInfo;
import com.garnevio.dexuan.manager.WechatManager;
import com.garnevio.dexuan.presenter.WechatPresenter;
import com.gyf.barlibrary.ImmersionBar;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lets other code open this screen through ARouter by this path.
 */
@Route(path = "/user/loginactivity")
public class LoginActivity extends BaseActivity implements WechatContract.View {
    private WechatPresenter mPresenter;
    private EditText et_account;
    private EditText et_code;
    private TextView tvSend;
    private TextView tv_login;
    private TextView tv_wechat;
    private ImageView iv_wechat;
    private CheckBox checkBox;
    private TextView tvUserRule;
    private TextView tvPrivacy;
    private ImmersionBar immersionBar;

    /**
     * Filled from the WeChat authorization map and sent in the WeChat login request; empty until
     * authorization completes.
     */
    private String unionId = "";
    /**
     * Dialing prefix without the plus sign, sent with both the SMS and the phone login requests;
     * replaced only by a non-empty code from an AreaCodeResq event.
     */
    private String area_code = "86";
    private TextView tvAreaCode;

    private static final long INTERVAL_TIME = 1000L;
    private static final long COUNT_TIME = 60000L;
    private MyCountDownTimer timer;

    /**
     * True while the countdown is ticking; the account-length watcher checks it so typing cannot
     * re-enable the send button mid-countdown.
     */
    private boolean isTick = false;
    private String openId = "";
    /**
     * Profile parsed from the WeChat authorization map; a phone login clears it.
     */
    private WeChatInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mPresenter = new WechatPresenter(this, this);
       // Paired with the unregister in onDestroy; without it the area-code and login events would
       // not reach this screen.
       EventBus.getDefault().register(this);
        // Order matters: initView looks up the views that initFilter and initListener attach
        // handlers to, and initData must create the timer before a send-success callback can start
        // it.
        init();
        initView();
        initFilter();
        initData();

        initListener();

    }

    private void init() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        StatusBarUtil.setLightMode(this);
    }

    private void initFilter() {
        // Only opens the picker; the area code changes when an AreaCodeResq event reaches
        // getAreaCode.
        tvAreaCode.setOnClickListener(v -> ChooseAreaCodeActivity.Companion.start(this));
    }

    private void initData() {
        timer = new MyCountDownTimer(COUNT_TIME, INTERVAL_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, e.g. 45300 ms gives 45 because integer division
                // truncates; isTick is set on every tick so the send button stays locked.
                tvSend.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%ds后重发", millisUntilFinished / 1000));
                isTick = true;
            }

            @Override
            public void onFinish() {
                tvSend.setText("重新获取");
                // After a successful send, only the end of the countdown re-enables sending.
                tvSend.setEnabled(true);
                isTick = false;
            }
        };
    }

    private void initListener() {

        tvSend.setOnClickListener(v -> {
            sendCode();
            // Disabled at once to block repeat taps while the request is pending; clearing the
            // code field also makes the combined text watcher disable the login button.
            tvSend.setEnabled(false);
            et_code.setText("");
        });

        tv_login.setOnClickListener(v -> {
            if (checkData()) {
                login();
            }
        });

        iv_wechat.setOnClickListener(v -> {
            wechatLogin();
        });

        tv_wechat.setOnClickListener(v -> {
            wechatLogin();
        });

        tvUserRule.setOnClickListener(v -> {
            Intent intent = new Intent(this, H5Activity.class);
            intent.putExtra(H5Activity.Companion.getTITLE(), "服务协议");
            intent.putExtra(H5Activity.Companion.getURL(), H5PlatUrls.URL_USER);
            startActivity(intent);
        });
        tvPrivacy.setOnClickListener(v -> {
            Intent intent = new Intent(this, H5Activity.class);
            intent.putExtra(H5Activity.Companion.getTITLE(), "隐私协议");
            intent.putExtra(H5Activity.Companion.getURL(), H5PlatUrls.URL_PRIVACY);
            startActivity(intent);
        });


    }

    private void wechatLogin() {
        // Unlike the phone path, only the agreement box is checked here; no account or code is
        // needed.
        if (!checkBox.isChecked()) {
            showToast("请先同意用户协议");
            return;
        }
        WechatManager.getInstance(this).wechatAuth(new WechatManager.WechatAuthListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onCancle(int errCode) {
                hideLoading();
            }

            @Override
            public void onErr(int errCode, String errMsg) {
                hideLoading();
            }

            @Override
            public void onComplete(Map<String, String> map, int errCode) {
                hideLoading();
                // unionid is the value the login request carries; openid is only stored.
                unionId = map.get("unionid");
                openId = map.get("openid");
                // Round-trips the map through JSON so its string keys fill the matching WeChatInfo
                // fields.
                String s = GsonUtil.toJsonStr(map);
                info = GsonUtil.parseJson(s, WeChatInfo.class);
                WxLoginReq req = new WxLoginReq();
                req.setUnionid(unionId);
                req.setToken(KotlinUtilKt.NO_TOKEN);
                mPresenter.wechetLogin(req);
            }
        });

    }

    /**
     * Left empty; in this screen only onEvent navigates after a login.
     */
    @Override
    public void phoneLoginSuccess(PhoneLoginResq t) {
    }

    @Override
    public void onCheckPronCodeSussess(CheckPronResq resq) {
    }

    @Override
    public void onCheckWechatSuccess(CheckWechatResp resp) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAreaCode(AreaCodeResq resq) {
        // Ignores empty codes, keeping the previous area code and label; a code such as 852 is
        // stored bare and shown as +852.
        if (!isEmpty(resq.getArea_code())) {
            area_code = resq.getArea_code();
            tvAreaCode.setText("+" + resq.getArea_code());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        String code = event.getStatus();
        // Any other status is ignored and the user stays on this screen.
        if ("1".equals(code)) {
            MainActivity.Companion.actionStart(this, MainActivity.Companion.getRESTART_SELF_AND_SLECT_INDEX());
            finish();
        }
    }

    private void sendCode() {
        SendReq req = new SendReq();
        // The phone number is trimmed, and the area code travels in its own field rather than as a
        // prefix.
        req.setPhone(et_account.getText().toString().trim());
        req.setType(SendReq.PHONE_LOGIN_TYPE);
        req.setArea_code(area_code);
        req.setToken(KotlinUtilKt.NO_TOKEN);
        mPresenter.sendSms(req);
    }

    private void login() {
        // Discards any WeChat profile kept from an earlier authorization before the phone login.
        if (info != null) {
            info = null;
        }
        PhoneLoginReq req = new PhoneLoginReq();
        req.setCode(et_code.getText().toString().trim());
        req.setPhone(et_account.getText().toString().trim());
        req.setArea_code(area_code);
        req.setToken(KotlinUtilKt.NO_TOKEN);
        mPresenter.login(req);

    }

    private boolean checkData() {
        // Stricter than the button rule in initView, and measured after trimming. With account
        // 13800 and code 123, the login button is enabled (5 > 3, 3 > 2), but this check rejects
        // the code because 3 < 4.
        if (et_account.getText().toString().trim().length() < 2) {
            showToast("请输入正确的手机号");
            return false;
        }

        if (et_code.getText().toString().trim().length() < 4) {
            showToast("请输入正确的验证码");
            return false;
        }
        if (!checkBox.isChecked()) {
            showToast("请先勾选同意《隐私协议》和《服务协议》");
            return false;
        }
        return true;
    }

    private void initView() {
        tvSend = findViewById(R.id.tvSend);
        tv_login = findViewById(R.id.tv_login);
        iv_wechat = findViewById(R.id.iv_wechat);
        tv_wechat = findViewById(R.id.tv_wechat);
        tvUserRule = findViewById(R.id.tvUserRule);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        et_account = findViewById(R.id.et_account);
        et_code = findViewById(R.id.et_code);
        checkBox = findViewById(R.id.checkbox);
        checkBox = findViewById(R.id.checkbox);
        tvAreaCode = findViewById(R.id.tvAreaCode);
        ImageView icBack = findViewById(R.id.icBack);
        et_code.clearFocus();
        et_account.clearFocus();
        // textChanges emits the current text on subscription, so combineLatest fires at once and
        // the login button starts disabled while both fields are empty. From then on it follows
        // account length over 3 and code length over 2, untrimmed.
        subscribe = Observable
                .combineLatest(RxTextView.textChanges(et_account), RxTextView.textChanges(et_code), new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence charSequence, CharSequence charSequence2) throws Exception {
                        return charSequence.length() > 3 && charSequence2.length() > 2;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        tv_login.setEnabled(aBoolean);
                    }
                });
        // Send button is enabled only for an account longer than 3 characters and only while no
        // countdown is running.
        addDisposable(RxTextView.textChanges(et_account)
                .map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence charSequence) throws Exception {
                        return charSequence.length() > 3;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        tvSend.setEnabled(aBoolean && !isTick);
                    }
                }));

        getIntent().getStringExtra("isAdd");
        icBack.setVisibility(View.VISIBLE);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private Disposable subscribe;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops tick callbacks from writing to the views of a destroyed screen.
        timer.cancel();
        immersionBar.destroy();
        EventBus.getDefault().unregister(this);
        // Only this disposable is released here; the send-button watcher was handed to
        // addDisposable.
        if (!subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    @Override
    public void onSendSmsSuccess() {
        // The countdown starts only after the send succeeds, so a failed send does not lock the
        // button for a minute.
        timer.start();
    }

    @Override
    public void onSendSmsFailed(String code, String msg) {
        // Restores the button the click disabled, so the user can retry at once.
        tvSend.setEnabled(true);
        showToast(msg);
    }
}
