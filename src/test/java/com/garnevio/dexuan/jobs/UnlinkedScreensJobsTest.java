/*
 * Starts screens directly, by intent or by their companion start helpers, and checks what each one
 * shows, what it returns and what it sends to the stub server. Helpers find views by the text of a
 * list row, read text, count unread badges and red dots, pick dates on wheel pickers and write
 * picture files. Several tests confirm server state afterwards by calling ApiService from
 * NetClient with blocking reads. Verification codes are taken from ShopServer.smsCode, so the
 * typed code matches the one the server sent. Tests that need a session call signIn first.
 */
package com.garnevio.dexuan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnevio.commlib.base.BaseRequest;
import com.garnevio.commlib.common.NumberBelowProgressBar;
import com.garnevio.commlib.net.NetClient;
import com.garnevio.commlib.preview.PicSavaUtil;
import com.garnevio.commlib.user.UserInfoManager;
import com.garnevio.dexuan.ApiService;
import com.garnevio.dexuan.AppDriver;
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.entity.req.AdminMessageReq;
import com.garnevio.dexuan.entity.resp.AdminMessageResq;
import com.garnevio.dexuan.ui.activity.AdminMessageActivity;
import com.garnevio.dexuan.ui.activity.BindCodeActivity;
import com.garnevio.dexuan.ui.activity.BindWechatActivity;
import com.garnevio.dexuan.ui.activity.GuideActivity;
import com.garnevio.dexuan.ui.activity.H5Activity;
import com.garnevio.dexuan.ui.activity.H5Fragment;
import com.garnevio.dexuan.ui.activity.KeyWordListActivity;
import com.garnevio.dexuan.ui.activity.LoginActivity;
import com.garnevio.dexuan.ui.activity.MainActivity;
import com.garnevio.dexuan.ui.activity.MessageActivity;
import com.garnevio.dexuan.ui.activity.MoneyApplyDoneActivity;
import com.garnevio.dexuan.ui.activity.NoticeSettingActivity;
import com.garnevio.dexuan.ui.activity.OrderListActivity;
import com.garnevio.dexuan.ui.activity.OrderlistResultActivity;
import com.garnevio.dexuan.ui.activity.RebateManagerActivity;
import com.garnevio.dexuan.ui.activity.SearchGoodsAcitivity;
import com.garnevio.dexuan.ui.activity.SearchGoodsKeywordActivity;
import com.garnevio.dexuan.ui.activity.SetNickNameActivityX;
import com.garnevio.dexuan.ui.activity.SettingUserActivity;
import com.garnevio.dexuan.ui.activity.TestActivity;
import com.garnevio.dexuan.window.LoginPop;
import com.garnevio.stubserver.ShopServer;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Screens that no other screen opens, started by intent as Android would start them: the message
 * center and its settings, the keyword pages, the profit list, the apply-done page, personal info,
 * WeChat and promo-code binding, the Alipay test page, the guide, the login pop and the web page
 * fragment.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UnlinkedScreensJobsTest extends AppTest {

    /**
     * The view is cast to TextView, so the id must belong to a TextView or a subclass such as
     * EditText.
     */
    private String text(int id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /** The view with this id in the list row that shows `title`. */
    private <V extends View> V inRow(String title, int id) {
        // Starts at the view showing the title and climbs its parents until one contains the id.
        // The nearest such ancestor wins, so when several rows share the id, the title's own row
        // is used.
        View row = d.find(title);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        return row.findViewById(id);
    }

    /** The unread count shown on a message type ("" when none). */
    private String unread(String type) {
        // A hidden badge reads as an empty string, so tests cannot tell a hidden count from no
        // badge.
        TextView count = inRow(type, R.id.tv_unread_num);
        return count.isShown() ? count.getText().toString() : "";
    }

    private int redDots() {
        // Only attached children are counted, so rows scrolled out of the RecyclerView are left
        // out.
        RecyclerView list = d.find(R.id.recyclerView);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View dot = list.getChildAt(i).findViewById(R.id.v_red_ponit);
            if (dot != null && dot.isShown()) n++;
        }
        return n;
    }

    /**
     * Fires the search action on the field directly, as pressing search on the soft keyboard
     * would.
     */
    private void searchKey(int field) {
        ((EditText) d.find(field)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        d.idle(300);
    }

    /**
     * Writes a 300 by 300 solid green PNG into the app cache, replacing any file with that name,
     * and returns it for use as a picked picture.
     */
    static File picture(String name) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF33AA66);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /**
     * Waits for an H5Activity, then returns the last address loaded into its webview1 once one has
     * been loaded.
     */
    private String webUrl() {
        WebView web = d.waitFor(H5Activity.class).findViewById(R.id.webview1);
        d.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 10_000);
        return shadowOf(web).getLastLoadedUrl();
    }

    // ---- message center

    @Test
    public void messageCenterListsNoticesAndTypesAndMarksThemRead() {
        d.launch(MessageActivity.class);
        d.idleUntil(() -> d.shows("新品预告:青禾坚果礼盒"), 10_000);
        assertTrue(d.shows("本周热销榜"));
        d.tap("系统消息");
        // Platform notices start with 2 unread, order notices with 1 and account notices with
        // none.
        d.idleUntil(() -> "2".equals(unread("平台公告")), 10_000);
        assertEquals("1", unread("订单通知"));
        assertEquals("", unread("账户通知"));

        d.tap("平台公告");
        d.waitFor(AdminMessageActivity.class);
        d.idleUntil(() -> d.shows("春节物流安排"), 10_000);
        // Only notices of the tapped type are listed, so the order message is absent here.
        assertFalse(d.shows("订单202400010004已付款"));
        assertEquals(2, redDots());
        // Opening one notice marks it read: its red dot goes, 2 becomes 1, and the type's count
        // drops the same way after going back.
        d.tap("平台服务费调整公告");
        assertEquals(1, redDots());
        d.back();
        d.idleUntil(() -> "1".equals(unread("平台公告")), 10_000);

        d.tap("订单通知");
        d.waitFor(AdminMessageActivity.class);
        d.idleUntil(() -> redDots() == 1, 10_000);
        // Mark-all-read asks for confirmation. After it, order notices show no dot and no count,
        // while platform notices keep their 1.
        d.tap("全标已读");
        d.tap("确定");
        d.idleUntil(() -> redDots() == 0, 10_000);
        d.back();
        d.idleUntil(() -> unread("订单通知").isEmpty(), 10_000);
        assertEquals("1", unread("平台公告"));

        // back on 最新动态, the tab's notices are all marked read on the server
        d.tap("最新动态");
        // Asks the server for the type 1 notices. The loop passes only when every one has is_read
        // equal to 1; an empty list passes too.
        AdminMessageReq req = new AdminMessageReq();
        req.setType("1");
        ApiService api = NetClient.getInstance(ApiService.class);
        d.idleUntil(() -> {
            for (AdminMessageResq m : api.adminMessage(req.params()).blockingFirst().getData()) {
                if (!"1".equals(m.getIs_read())) return false;
            }
            return true;
        }, 10_000);
    }

    /** Turns a switch as a finger does: pressed, then clicked. */
    private void flip(SwitchCompat s) {
        s.setPressed(true);
        s.performClick();
        s.setPressed(false);
        d.idle(600);
    }

    @Test
    public void pushSwitchIsKeptByTheServer() {
        d.launch(MessageActivity.class);
        d.tap("设置");
        d.waitFor(NoticeSettingActivity.class);
        d.idleUntil(() -> d.shows("系统消息"), 10_000);
        // With notifications allowed, the header reads as enabled; order messages start on and
        // system messages start off.
        assertEquals("已开启", text(R.id.tvNotice));
        assertTrue(this.<SwitchCompat>inRow("订单消息", R.id.switchBt).isChecked());
        assertFalse(this.<SwitchCompat>inRow("系统消息", R.id.switchBt).isChecked());
        flip(inRow("系统消息", R.id.switchBt));
        // After the flip, system messages must show checked. They still show checked when the
        // settings screen is reopened.
        d.idleUntil(() -> this.<SwitchCompat>inRow("系统消息", R.id.switchBt).isChecked(), 10_000);
        d.back();
        d.tap("设置");
        d.waitFor(NoticeSettingActivity.class);
        d.idleUntil(() -> d.shows("系统消息") && this.<SwitchCompat>inRow("系统消息", R.id.switchBt).isChecked(), 10_000);
    }

    @Test
    public void pushSwitchesNeedSystemNotifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are turned off through the shadow before the screen starts, so its header
        // offers to turn them on.
        shadowOf(nm).setNotificationsEnabled(false);
        d.launch(NoticeSettingActivity.class);
        d.idleUntil(() -> d.shows("订单消息"), 10_000);
        assertEquals("去开启", text(R.id.tvNotice));
        SwitchCompat order = inRow("订单消息", R.id.switchBt);
        assertFalse(order.isChecked());
        flip(order);
        // The flip is refused with a toast asking to enable notifications first, and the switch
        // stays off.
        assertEquals("请先开启新消息通知", d.toast());
        assertFalse(this.<SwitchCompat>inRow("订单消息", R.id.switchBt).isChecked());
        d.tap(R.id.llNotice);
        // Tapping the header sends the system app-notification settings intent, read as the most
        // recent external intent.
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, d.external.get(d.external.size() - 1).getAction());
    }

    // ---- search keywords

    @Test
    public void searchPageShowsAndDeletesTheShopsHistory() {
        d.signIn();
        d.launch(SearchGoodsAcitivity.class);
        // The keyword is passed with spaces around it; the field must show it trimmed.
        SearchGoodsKeywordActivity.Companion.start(d.current(), " 燕麦 ");
        SearchGoodsKeywordActivity page = d.waitFor(SearchGoodsKeywordActivity.class);
        // The page has loaded once 面膜 shows; 燕麦片 and 坚果礼盒 must show as well.
        d.idleUntil(() -> d.shows("面膜"), 10_000);
        assertEquals("燕麦", text(R.id.etSearch));
        assertTrue(d.shows("燕麦片"));
        assertTrue(d.shows("坚果礼盒"));
        // Deleting the history removes the history block, while the recommendations stay.
        d.tap(R.id.ivDele);
        d.idleUntil(() -> d.find(R.id.llHistory) == null, 10_000);
        assertTrue(d.shows("为您推荐"));
        // Tapping a keyword closes the keyword page.
        d.tap("坚果礼盒");
        assertTrue(page.isFinishing());

        // a search of the shop is its history from then on
        d.waitFor(SearchGoodsAcitivity.class);
        // A search typed on the goods search page becomes the shop's history. The reopened page
        // lists 毛巾, and 燕麦片 stays gone after the earlier delete.
        d.type(R.id.etSearch, "毛巾");
        d.tap(R.id.tvSearch);
        SearchGoodsKeywordActivity.Companion.start(d.current(), "");
        d.waitFor(SearchGoodsKeywordActivity.class);
        d.idleUntil(() -> d.find(R.id.llHistory) != null, 10_000);
        assertTrue(d.shows("毛巾"));
        assertFalse(d.shows("燕麦片"));
    }

    // ---- keyword history, status, dates; the result list

    private void pickDate(int field, int year, int month, int day) {
        // Opens the field's wheel picker, whose three wheels are year, month and day. Values are
        // matched together with their unit suffix, so month 3 is spun to 3月, while the field later
        // shows 2024-03-10.
        d.tap(field);
        List<android.widget.NumberPicker> wheels = d.wheels();
        d.spin(wheels.get(0), year + "年");
        d.spin(wheels.get(1), month + "月");
        d.spin(wheels.get(2), day + "日");
        d.tap("确定");
    }

    @Test
    public void keywordIsKeptAndHandedBack() {
        d.signIn();
        d.launch(OrderListActivity.class);
        // Started for a result with request code 7 and an empty keyword; no history exists yet.
        KeyWordListActivity.Companion.startForResult(d.current(), "", 7);
        KeyWordListActivity page = d.waitFor(KeyWordListActivity.class);
        assertNull(d.find(R.id.historyFt));
        searchKey(R.id.etSearch);
        // Searching with an empty field is refused with a toast.
        assertEquals("请输入您要搜索的内容", d.toast());
        d.type(R.id.etSearch, "燕麦");
        // A status tab is tapped before the search; the page then returns RESULT_OK carrying the
        // keyword.
        d.tap("待发货");
        searchKey(R.id.etSearch);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("燕麦", shadowOf(page).getResultIntent().getStringExtra(OrderlistResultActivity.Companion.getKEY_WORD()));
        d.waitFor(OrderListActivity.class);

        KeyWordListActivity.Companion.startForResult(d.current(), "", 7);
        KeyWordListActivity again = d.waitFor(KeyWordListActivity.class);
        // The earlier search is kept, so the history block appears, and tapping its entry hands
        // that keyword back.
        d.idleUntil(() -> d.find(R.id.historyFt) != null, 5000);
        d.tap("燕麦");
        assertEquals("燕麦", shadowOf(again).getResultIntent().getStringExtra(OrderlistResultActivity.Companion.getKEY_WORD()));
    }

    @Test
    public void dateRangeIsChecked() {
        // Trace: start 2024-03-10, then end 03-05, is refused and the end stays empty; end 03-15
        // is taken; start 03-16 is refused and cleared; start 03-15, equal to the end, is
        // accepted, so equal dates pass.
        d.launch(KeyWordListActivity.class);
        pickDate(R.id.tvStartTime, 2024, 3, 10);
        assertEquals("2024-03-10", text(R.id.tvStartTime));
        pickDate(R.id.tvEndTime, 2024, 3, 5);
        assertEquals("结束时间不能小于开始时间", d.toast());
        assertEquals("", text(R.id.tvEndTime));
        pickDate(R.id.tvEndTime, 2024, 3, 15);
        assertEquals("2024-03-15", text(R.id.tvEndTime));
        pickDate(R.id.tvStartTime, 2024, 3, 16);
        assertEquals("开始时间不能大于结束时间", d.toast());
        assertEquals("", text(R.id.tvStartTime));
        pickDate(R.id.tvStartTime, 2024, 3, 15);
        assertEquals("2024-03-15", text(R.id.tvStartTime));
    }

    @Test
    public void resultListShowsOrdersOfTheStatus() {
        d.signIn();
        // Status 1 lists orders 0004 and 0001 but not 0002.
        d.launch(OrderlistResultActivity.class, new Intent().putExtra(OrderlistResultActivity.Companion.getORDER_STATUS(), "1"));
        d.idleUntil(() -> d.shows("订单号202400010004"), 10_000);
        assertTrue(d.shows("订单号202400010001"));
        assertFalse(d.shows("订单号202400010002"));
    }

    // ---- profit by month

    @Test
    public void profitListShowsTheShopsIncomeByMonth() {
        d.signIn();
        d.launch(TestActivity.class);
        RebateManagerActivity.Companion.actionStart(d.current());
        d.waitFor(RebateManagerActivity.class);
        // The total is the sum of the seeded income: 34.00 + 29.00 + 56.80 + 120.00 = 239.80.
        d.idleUntil(() -> "239.80".equals(text(R.id.tvTotalMoney)), 10_000);
        // the seeded income: 34.00 two hours, 29.00 five days, 56.80 twenty days, 120.00 forty days ago
        Map<String, Double> months = new TreeMap<>();
        // Each income is dated hours back from now and grouped by yyyy-MM in the default time
        // zone, and amounts in the same month are summed. On the 25th of a month, 2 hours, 5 days
        // and 20 days back all fall in that month, giving 119.80. Forty days back falls in an
        // earlier month, giving 120.00, so two rows are checked.
        long now = System.currentTimeMillis(), h = 3_600_000L;
        double[][] income = {{2, 34.00}, {5 * 24, 29.00}, {20 * 24, 56.80}, {40 * 24, 120.00}};
        for (double[] i : income) {
            // The cast binds to i[0] alone, so 2 hours becomes 2 * 3,600,000 = 7,200,000 ms,
            // computed as a long.
            months.merge(new SimpleDateFormat("yyyy-MM").format(new Date(now - (long) i[0] * h)), i[1], Double::sum);
        }
        for (Map.Entry<String, Double> m : months.entrySet()) {
            // Each month's row is found by its yyyy-MM title. Its tvRebate text is compared with
            // the sum formatted to two decimals in the default locale.
            assertEquals(String.format("%.2f", m.getValue()), ((TextView) inRow(m.getKey(), R.id.tvRebate)).getText().toString());
        }
    }

    // ---- apply done

    @Test
    public void applyDoneShowsTheTextOfItsAmountTypeAndCloses() {
        d.launch(TestActivity.class);
        // Each case gives amount type, tips, expected state text and the button that closes the
        // page. Tips of 不显示 leave the type's own text, as for types 1 and 100; type 2 shows its
        // tips as given; type 101 closes with 确认.
        String[][] cases = {{"1", "不显示", "提现申请提交成功，预计3-5个工作日到账", "完成"}, {"2", "3个工作日内到账", "3个工作日内到账", "完成"},
                {"101", "保证金已转入", "保证金已转入", "确认"}, {"100", "不显示", "改绑成功", "完成"}};
        for (String[] c : cases) {
            MoneyApplyDoneActivity.Companion.actionStart(d.current(), c[0], c[1]);
            Activity page = d.waitFor(MoneyApplyDoneActivity.class);
            assertEquals(c[2], text(R.id.tvState));
            d.tap(c[3]);
            assertTrue(page.isFinishing());
            d.waitFor(TestActivity.class);
        }
        // started without extras: a withdrawal; started without tips: the type's own text
        d.launch(MoneyApplyDoneActivity.class);
        assertEquals("提现申请提交成功，预计3-5个工作日到账", text(R.id.tvState));
        d.launch(MoneyApplyDoneActivity.class, new Intent().putExtra(MoneyApplyDoneActivity.AMOUNT_TYPE, "102"));
        assertEquals("抱歉，保证金规则发生变更，\n请重新发起转移", text(R.id.tvState));
    }

    // ---- personal info

    @Test
    public void personalInfoChangesNicknameAndAvatar() throws Exception {
        d.signIn();
        // Camera permission is granted so that the avatar picker can open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        d.launch(SettingUserActivity.class);
        d.idleUntil(() -> "小禾".equals(text(R.id.tvNick)), 10_000);
        d.tap("昵称");
        d.waitFor(SetNickNameActivityX.class);
        assertEquals("小禾", text(R.id.etNickName));
        d.type(R.id.etNickName, "");
        // An empty nickname disables the submit button.
        assertFalse(d.find(R.id.tv_sumbit).isEnabled());
        d.type(R.id.etNickName, "禾禾");
        d.tap("保存");
        d.waitFor(SettingUserActivity.class);
        // the screen's own re-query on return may answer before the save; the save's re-query settles it
        d.idleUntil(() -> "禾禾".equals(text(R.id.tvNick)), 10_000);

        d.tap("头像");
        d.waitFor(MatisseActivity.class);
        // The picker is answered with a generated picture. The upload is checked on the server,
        // whose logo URL must then contain /upload/logo.
        d.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("avatar.png"))));
        d.waitFor(SettingUserActivity.class);
        BaseRequest req = new BaseRequest();
        ApiService api = NetClient.getInstance(ApiService.class);
        d.idleUntil(() -> api.getHomeMeData(req.params()).blockingFirst().getData().getLog_url().contains("/upload/logo"), 10_000);

        // A fresh main screen must show the new nickname on its Me tab.
        d.close();
        d.launch(MainActivity.class);
        d.tap("我的");
        d.idleUntil(() -> d.shows("禾禾"), 10_000);
    }

    @Test
    public void personalInfoOpensAgreementsAndSignsOut() {
        d.signIn();
        d.launch(SettingUserActivity.class);
        d.tap("用户协议");
        // Each agreement opens the in-app web page at its own h5 path.
        assertTrue(webUrl().contains("h5/user.html"));
        d.back();
        d.waitFor(SettingUserActivity.class);
        d.tap("隐私政策");
        assertTrue(webUrl().contains("h5/privacy.html"));
        d.back();
        d.waitFor(SettingUserActivity.class);
        // Signing out asks for confirmation, returns to the main screen and clears the login.
        d.tap("退出登录");
        d.tap("确定");
        d.waitFor(MainActivity.class);
        assertFalse(UserInfoManager.getInstance().isLogin());
    }

    // ---- bind WeChat to a phone

    private BindWechatActivity openBindWechat(String unionid) {
        // The union id goes in under the UNICODE extra, and the page is read back as the current
        // activity.
        d.launch(BindWechatActivity.class, new Intent().putExtra(BindWechatActivity.UNICODE, unionid));
        return (BindWechatActivity) d.current();
    }

    /** Asks for a code, types the one the server sent (or another) and taps 绑定. */
    private void phoneAndCode(String phone, boolean sentCode) {
        d.type(R.id.et_account, phone);
        d.tap(R.id.tvSend);
        // The send button turns into a countdown once the code request succeeds, so the code
        // exists on the server before it is read.
        d.idleUntil(() -> text(R.id.tvSend).startsWith("倒计时"), 10_000);
        String sent = ShopServer.smsCode(phone);
        // For a wrong code, 0000 is typed unless that was the code sent, in which case 0001, so it
        // never matches.
        d.type(R.id.et_code, sentCode ? sent : "0000".equals(sent) ? "0001" : "0000");
        d.tap("绑定");
    }

    @Test
    public void bindingTheShopsOwnWechatSignsIn() {
        // Union id wx-union-1001 with the shop's own phone binds, signs in and closes the page.
        BindWechatActivity page = openBindWechat("wx-union-1001");
        phoneAndCode(AppDriver.PHONE, true);
        d.idleUntil(page::isFinishing, 10_000);
        assertTrue(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void phoneUsedByAnotherWechatAsksFirst() {
        // A new union id with a phone already in use shows a prompt first. Choosing to change the
        // phone clears the number, resets the send button and leaves the user signed out.
        BindWechatActivity page = openBindWechat("wx-union-new");
        phoneAndCode(AppDriver.PHONE, true);
        d.idleUntil(() -> d.shows("该手机号已使用"), 10_000);
        d.tap("更换手机号");
        assertEquals("", text(R.id.et_account));
        assertEquals("重新获取", text(R.id.tvSend));
        assertFalse(UserInfoManager.getInstance().isLogin());

        // The code already sent is reused for the same phone. Binding again brings the prompt
        // back, and choosing to bind anyway signs in.
        d.type(R.id.et_account, AppDriver.PHONE);
        d.type(R.id.et_code, ShopServer.smsCode(AppDriver.PHONE));
        d.tap("绑定");
        d.idleUntil(() -> d.shows("仍要绑定"), 10_000);
        d.tap("仍要绑定");
        d.idleUntil(page::isFinishing, 10_000);
        assertTrue(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void bindWechatRejectsAWrongPhoneOrCode() {
        openBindWechat("wx-union-1001");
        // A seven-digit phone fails the local check, and then so does a three-digit code.
        d.type(R.id.et_account, "1380000");
        d.type(R.id.et_code, "1234");
        d.tap("绑定");
        assertEquals("请输入正确的手机号", d.toast());
        d.type(R.id.et_account, AppDriver.PHONE);
        d.type(R.id.et_code, "123");
        d.tap("绑定");
        assertEquals("请输入正确的验证码", d.toast());
        phoneAndCode(AppDriver.PHONE, false);
        // A code the server did not send is refused by the server.
        d.idleUntil(() -> "验证码错误或已过期".equals(d.toast()), 10_000);
        // The countdown must end, with the button reading 重新获取 again, before a code can be asked
        // for another number; hence the longer bound.
        d.idleUntil(() -> "重新获取".equals(text(R.id.tvSend)), 70_000);
        phoneAndCode("13900000009", true);
        // A number with no shop is refused, and nobody is signed in.
        d.idleUntil(() -> "该手机号未开通店铺".equals(d.toast()), 10_000);
        assertFalse(UserInfoManager.getInstance().isLogin());
    }

    // ---- promo code

    @Test
    public void promoCodeNeedsThreeCharactersAndLinksTheAgreements() {
        d.launch(BindCodeActivity.class);
        // The submit button enables at three characters; tapping it keeps the page open.
        d.type(R.id.et_code, "ab");
        assertFalse(d.find(R.id.tv_login).isEnabled());
        d.type(R.id.et_code, "abc");
        assertTrue(d.find(R.id.tv_login).isEnabled());
        d.tap(R.id.tv_login);
        assertTrue(d.current() instanceof BindCodeActivity);
        // The agreement titles open the same h5 pages as the settings screen.
        d.tap("《隐私政策》");
        assertTrue(webUrl().contains("h5/privacy.html"));
        d.back();
        d.waitFor(BindCodeActivity.class);
        d.tap("《用户协议》");
        assertTrue(webUrl().contains("h5/user.html"));
    }

    // ---- Alipay test page

    @Test
    public void alipayTestPaymentEndsUnpaid() {
        d.launch(TestActivity.class);
        d.tap("支付宝支付");
        // The payment ends without leaving the page and without a toast.
        d.idle(1000);
        assertTrue(d.current() instanceof TestActivity);
        assertNull(d.toast());
        assertTrue(d.shows("支付宝支付"));
    }

    // ---- guide

    private void tapGuidePage(int index) {
        // The first child of splashView is the pages' RecyclerView. Scrolling and idling first
        // lets the target page be laid out, because findViewByPosition returns only laid-out
        // views.
        RecyclerView pages = (RecyclerView) ((android.view.ViewGroup) d.find(R.id.splashView)).getChildAt(0);
        pages.scrollToPosition(index);
        d.idle(300);
        d.tap(pages.getLayoutManager().findViewByPosition(index));
    }

    @Test
    public void guideLastPageOpensLoginOrMain() {
        d.launch(GuideActivity.class);
        // There are three pages. Tapping the middle one stays put; tapping the last opens login
        // when signed out and the main screen when signed in.
        assertEquals(3, ((RecyclerView) ((android.view.ViewGroup) d.find(R.id.splashView)).getChildAt(0)).getAdapter().getItemCount());
        tapGuidePage(1);
        assertTrue(d.current() instanceof GuideActivity);
        tapGuidePage(2);
        d.waitFor(LoginActivity.class);

        d.close();
        d.signIn();
        d.launch(GuideActivity.class);
        tapGuidePage(2);
        d.waitFor(MainActivity.class);
    }

    // ---- login pop and web page fragment

    @Test
    public void loginPopSignsInByPhoneAndCode() {
        MainActivity main = (MainActivity) d.launch(MainActivity.class);
        // The pop is built and shown directly on top of the main screen.
        LoginPop pop = new LoginPop(main);
        pop.show();
        d.idle(300);
        assertTrue(pop.getMPopup().isShowing());
        d.tap(R.id.llEmail);
        // Email mode makes the account field a plain text input; phone mode is then chosen again.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) d.find(R.id.et_account)).getInputType() & InputType.TYPE_MASK_CLASS);
        d.tap(R.id.llPhone);
        // A ten-digit phone fails the local check. Asking for a code is refused by the server, and
        // the send button stays enabled.
        d.type(R.id.et_account, "1380000000");
        d.type(R.id.et_code, "1234");
        d.tap(R.id.tv_login);
        assertEquals("请输入正确的手机号", d.toast());
        d.tap("获取验证码"); // the server refuses the number; a code can be asked for again
        d.idleUntil(() -> "手机号格式不正确".equals(d.toast()), 10_000);
        assertTrue(d.find(R.id.tvSend).isEnabled());
        d.type(R.id.et_account, AppDriver.PHONE);
        d.tap("获取验证码");
        d.idleUntil(() -> text(R.id.tvSend).startsWith("倒计时"), 10_000);
        d.type(R.id.et_code, ShopServer.smsCode(AppDriver.PHONE));
        d.tap(R.id.tv_login);
        // With a valid phone and code, login still waits for the agreement checkbox.
        assertEquals("请阅读并同意《DEXUAN用户协议》和《DEXUAN隐私协议》", d.toast());
        d.tap(R.id.checkbox);
        d.type(R.id.et_code, "123");
        d.tap(R.id.tv_login);
        assertEquals("请输入正确的验证码", d.toast());
        // A code different from the one sent (1234, or 0000 if 1234 was sent) is refused by the
        // server; the sent code then signs in.
        d.type(R.id.et_code, "1234".equals(ShopServer.smsCode(AppDriver.PHONE)) ? "0000" : "1234");
        d.tap(R.id.tv_login);
        d.idleUntil(() -> "验证码错误或已过期".equals(d.toast()), 10_000);
        d.type(R.id.et_code, ShopServer.smsCode(AppDriver.PHONE));
        d.tap(R.id.tv_login);
        d.idleUntil(() -> UserInfoManager.getInstance().isLogin(), 10_000);
    }

    @Test
    public void webFragmentLoadsItsPageAndSavesPictures() {
        d.signIn();
        TestActivity host = (TestActivity) d.launch(TestActivity.class);
        H5Fragment page = H5Fragment.newInstance(base + "h5/notice.html");
        // The fragment is added over the host's content with commitNow, so its web view exists
        // right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        d.idle(300);
        WebView web = page.getWebView();
        // Source, token, version and identity are appended to the given address.
        assertEquals(base + "h5/notice.html?source=Android&token=" + UserInfoManager.getInstance().getToken() + "&version=101&identity=2",
                shadowOf(web).getLastLoadedUrl());
        // The bridge registered as android is called directly, as page script would call it.
        H5Fragment.JsInterface bridge = (H5Fragment.JsInterface) shadowOf(web).getJavascriptInterface("android");
        bridge.showToast("来自页面");
        assertEquals("来自页面", d.toast());
        // A tapApp call with only a src saves the picture as a JPEG named after it.
        bridge.tapApp("{\"src\":\"" + base + "img/poster_300x300.png\"}");
        d.idleUntil(() -> new File(PicSavaUtil.getSavaPath(host), "poster_300x300.jpg").length() > 0, 10_000);

        // a link to another site goes to the browser
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/"));
        // shouldOverrideUrlLoading returned true for another site, and that address was sent out
        // as the latest external intent.
        d.idle(100);
        assertEquals("https://www.example.org/", d.external.get(d.external.size() - 1).getDataString());
        // the page's file input: a cancelled choice and one with no single picture both answer it
        List<Uri[]> answers = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, new WebPageJobsTest.ImageChooser());
        d.idle(300);
        // A cancelled choice answers the page with null.
        d.answerExternal(Activity.RESULT_CANCELED, null);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, new WebPageJobsTest.ImageChooser());
        d.idle(300);
        Intent several = new Intent();
        // An OK answer whose picture sits only in clip data, not in the intent data, also answers
        // null.
        several.setClipData(ClipData.newRawUri("", Uri.parse("content://media/external/images/media/1")));
        d.answerExternal(Activity.RESULT_OK, several);
        assertEquals(java.util.Arrays.asList(null, null), answers);

        // a short value that also stands elsewhere in the address, and an empty one
        H5Fragment second = H5Fragment.newInstance(base + "h5/notice.html?version=1&token=");
        // With the replaced fragment, parameters already present are set in place (version=1
        // becomes 101, token= gets the token), and source and identity are appended.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, second).commitNow();
        d.idle(300);
        assertEquals(base + "h5/notice.html?version=101&token=" + UserInfoManager.getInstance().getToken() + "&source=Android&identity=2",
                shadowOf(second.getWebView()).getLastLoadedUrl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the bar's pixels are read
    public void testPageProgressBarTakesAColourSetLater() {
        d.launch(TestActivity.class);
        NumberBelowProgressBar bar = d.find(R.id.progess);
        bar.setReachColor(Color.GREEN);
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        // The bar is drawn after setReachColor. At xhdpi the density is 2, so the pixel sampled at
        // mid width and y = 6 must be green.
        assertEquals(Color.GREEN, drawn.getPixel(bar.getWidth() / 2, (int) (3 * bar.getResources().getDisplayMetrics().density)));
    }
}
