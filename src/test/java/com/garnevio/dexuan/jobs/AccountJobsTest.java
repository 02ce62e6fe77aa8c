/*
 * End-to-end account tests drive the app's screens by visible text and view id: SMS login, WeChat
 * login checks, area code choice, agreement links, re-login after an expired session, and logout
 * from shop settings. Private helpers chain into each test: openLogin reaches LoginActivity as a
 * guest, requestCode and signInWith fill and submit the login form, h5Url reads what the opened
 * web screen loaded, and openShopSettings signs in through the API before walking to
 * SettingShopActivity. Waits by idleUntil are bounded at 30 seconds of app time.
 */
package com.garnevio.dexuan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.garnevio.commlib.user.UserInfoManager;
import com.garnevio.dexuan.AppDriver;
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.ui.activity.ChooseAreaCodeActivity;
import com.garnevio.dexuan.ui.activity.H5Activity;
import com.garnevio.dexuan.ui.activity.LoginActivity;
import com.garnevio.dexuan.ui.activity.MainActivity;
import com.garnevio.dexuan.ui.activity.SettingShopActivity;
import com.garnevio.dexuan.ui.activity.SplashActivity;
import com.garnevio.stubserver.ShopServer;

import org.junit.Test;

/** SMS and WeChat login, area code, agreements, re-login after expiry, logout. */
public class AccountJobsTest extends AppTest {
    /** The login screen, as the 我的 tab opens it for a guest. */
    private void openLogin() {
        // With no session, tapping the 我的 tab is expected to lead to the login screen.
        d.launch(MainActivity.class);
        d.tap("我的");
        d.waitFor(LoginActivity.class);
    }

    private void requestCode(String phone) {
        d.type(R.id.et_account, phone);
        d.tap("获取验证码");
    }

    /** Asks for a code, types the one the server sent, ticks the agreement and taps 登录. */
    private void signInWith(String phone) {
        requestCode(phone);
        // Waits for a view containing s后重发 before typing the code; idleUntil fails with the screen
        // listed if it never shows.
        d.idleUntil(() -> d.shows("s后重发"), 30_000);
        d.type(R.id.et_code, ShopServer.smsCode(phone));
        d.tap(R.id.checkbox);
        d.tap("登录");
    }

    /** The address the opened web page screen loaded. */
    private String h5Url() {
        WebView web = d.waitFor(H5Activity.class).findViewById(R.id.webview1);
        // The URL is read only once the web view reports a load, which can come after the activity
        // appears.
        d.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 30_000);
        return shadowOf(web).getLastLoadedUrl();
    }

    // ---- SMS login

    @Test
    public void smsLoginSignsInAndRestartsMain() {
        openLogin();
        signInWith(AppDriver.PHONE);
        d.waitFor(MainActivity.class);
        assertTrue(UserInfoManager.getInstance().isLogin());
        // After login, 限时团购 on the first tab and 小禾 on the 我的 tab are both waited for, since they
        // appear after the screen opens.
        d.idleUntil(() -> d.shows("限时团购"), 30_000);
        d.tap("我的");
        d.idleUntil(() -> d.shows("小禾"), 30_000);
    }

    @Test
    public void loginWithAWrongCodeOrWithoutTheAgreementStaysOnLogin() {
        openLogin();
        requestCode(AppDriver.PHONE);
        d.idleUntil(() -> d.shows("s后重发"), 30_000);
        d.type(R.id.et_code, ShopServer.smsCode(AppDriver.PHONE));
        d.tap("登录");
        // The agreement box is still unticked, so the toast is expected right after the tap, with
        // no server wait.
        assertEquals("请先勾选同意《隐私协议》和《服务协议》", d.toast());
        d.tap(R.id.checkbox);
        // Types a code sure to differ from the real one: if ShopServer's code is 0000 it types
        // 0001, otherwise 0000.
        d.type(R.id.et_code, "0000".equals(ShopServer.smsCode(AppDriver.PHONE)) ? "0001" : "0000");
        d.tap("登录");
        d.idleUntil(() -> "验证码错误或已过期".equals(d.toast()), 30_000);
        assertTrue(d.current() instanceof LoginActivity);
        assertFalse(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void refusedCodeRequestSaysWhyAndCanBeRetried() {
        openLogin();
        // A seven-digit number is sent; after the refusal toast, the send button must be enabled
        // with its first label again, so the user can retry.
        requestCode("1380000");
        d.idleUntil(() -> "手机号格式不正确".equals(d.toast()), 30_000);
        TextView send = d.find(R.id.tvSend);
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
    }

    @Test
    public void phoneWithoutAShopCannotSignIn() {
        openLogin();
        // This number is expected to have no shop on the server, so login is refused and the
        // screen stays.
        signInWith("13900000000");
        d.idleUntil(() -> "该手机号未开通店铺".equals(d.toast()), 30_000);
        assertTrue(d.current() instanceof LoginActivity);
    }

    // ---- WeChat login

    @Test
    public void wechatLoginNeedsTheAgreementAndWechat() {
        openLogin();
        d.tap("微信登录");
        assertEquals("请先同意用户协议", d.toast());
        d.tap(R.id.checkbox);
        // After ticking the agreement, the app must report WeChat as not installed, since no other
        // apps are installed under Robolectric.
        d.tap("微信登录");
        assertEquals("该手机没有安装微信", d.toast());
        assertTrue(d.current() instanceof LoginActivity);
    }

    // ---- area code

    @Test
    public void chosenAreaCodeShowsOnLogin() {
        openLogin();
        d.tap("+86");
        d.waitFor(ChooseAreaCodeActivity.class);
        d.idleUntil(() -> d.shows("韩国"), 30_000);
        assertTrue(d.shows("常用"));
        d.tap("韩国");
        d.waitFor(LoginActivity.class);
        assertTrue(d.shows("+82"));
    }

    // ---- agreements

    @Test
    public void loginAgreementLinksOpenTheirPages() {
        openLogin();
        d.tap("《用户协议》");
        assertTrue(h5Url().contains("h5/user.html"));
        // Goes back from the web screen so the second link is tapped on the login screen.
        d.back();
        d.waitFor(LoginActivity.class);
        d.tap("《隐私政策》");
        assertTrue(h5Url().contains("h5/privacy.html"));
    }

    @Test
    public void privacyTermsLinksOpenThePolicyPages() {
        d.launch(SplashActivity.class);
        d.idleUntil(() -> d.shows("同意"), 30_000);
        TextView text = d.find(R.id.tvContent);
        // The links are ClickableSpans in tvContent's text, not views, so they are taken from the
        // Spanned text and clicked directly.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        assertTrue(h5Url().contains("h5/privacy.html"));
    }

    // ---- re-login after session expiry

    @Test
    public void expiredSessionLeadsToLoginAndBack() {
        // The server does not know this token, so MainActivity must hand over to LoginActivity
        // with From=relogin and the session cleared.
        UserInfoManager.getInstance().setToken("no-longer-known");
        d.launch(MainActivity.class);
        LoginActivity login = d.waitFor(LoginActivity.class);
        assertEquals("relogin", login.getIntent().getStringExtra("From"));
        assertFalse(UserInfoManager.getInstance().isLogin());
        signInWith(AppDriver.PHONE);
        d.waitFor(MainActivity.class);
        assertTrue(UserInfoManager.getInstance().isLogin());
    }

    // ---- logout

    /** 我的 -> header -> 店铺信息. */
    private void openShopSettings() {
        // Signs in by the API first, so the 我的 tab shows the llUser header instead of leading to
        // login.
        d.signIn();
        d.launch(MainActivity.class);
        d.tap("我的");
        d.idleUntil(() -> d.shows("小禾"), 30_000);
        d.tap(R.id.llUser);
        d.waitFor(SettingShopActivity.class);
    }

    @Test
    public void logoutClearsTheSessionAndRestartsMain() {
        openShopSettings();
        d.tap("退出登录");
        d.tap("确定");
        d.waitFor(MainActivity.class);
        assertFalse(UserInfoManager.getInstance().isLogin());
        d.tap("我的");
        d.waitFor(LoginActivity.class);
    }

    @Test
    public void cancelledLogoutKeepsTheSession() {
        openShopSettings();
        d.tap("退出登录");
        // Cancelling keeps both the screen and the session.
        d.tap("取消");
        assertTrue(d.current() instanceof SettingShopActivity);
        assertTrue(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void shopSettingsAgreementRowsOpenTheirPages() {
        openShopSettings();
        d.tap("用户协议");
        assertTrue(h5Url().contains("h5/user.html"));
        d.back();
        d.waitFor(SettingShopActivity.class);
        d.tap("隐私政策");
        assertTrue(h5Url().contains("h5/privacy.html"));
    }
}
