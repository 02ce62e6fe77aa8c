/*
 * Signs in before each test, then drives the me tab and the shop tools it opens: dashboard figures
 * and badges, linked web pages, earnings filters, shop profile and logo, customers, dealers and
 * partners by month, invite goods, the push alias and customer-service notifications. Small
 * helpers read a view's text, find a menu entry's badge, return the URL an H5Activity loaded and
 * close it, build month strings from today, and read private fields by reflection. The @Config
 * qualifier sets a 360 by 640 dp xhdpi screen for every test.
 */
package com.garnevio.dexuan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnevio.commlib.base.BaseRequest;
import com.garnevio.commlib.net.NetClient;
import com.garnevio.commlib.user.UserInfoManager;
import com.garnevio.dexuan.ApiService;
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity;
import com.garnevio.dexuan.ui.activity.GoodsInviteActivity;
import com.garnevio.dexuan.ui.activity.GroupManagerActivity;
import com.garnevio.dexuan.ui.activity.H5Activity;
import com.garnevio.dexuan.ui.activity.MainActivity;
import com.garnevio.dexuan.ui.activity.MoneyManageActivity;
import com.garnevio.dexuan.ui.activity.SetNickNameActivityX;
import com.garnevio.dexuan.ui.activity.SettingShopActivity;
import com.garnevio.dexuan.ui.activity.UserManagerActivity;
import com.garnevio.dexuan.ui.activity.UserManagerOrderActivity;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.ChatActivity;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** My dashboard and the shop tools, the push alias and customer-service notifications. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeJobsTest extends AppTest {
    @Before
    public void setUp() {
        d.signIn();
    }

    private void openMe() {
        // Waits for the signed-in shop's name, which appears only after the dashboard request
        // finishes.
        d.launch(MainActivity.class);
        d.tap("我的");
        d.idleUntil(() -> d.shows("小禾"), 5000);
    }

    private String text(int id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /** The page the H5Activity opened by the last tap loads; the page is closed again. */
    private String openedPage() {
        H5Activity page = d.waitFor(H5Activity.class);
        // Takes the last URL from the WebView shadow, then goes back so the caller is on the
        // previous screen again.
        String url = shadowOf((WebView) page.findViewById(R.id.webview1)).getLastLoadedUrl();
        d.back();
        return url;
    }

    private static Object field(Class<?> cls, Object owner, String name) throws ReflectiveOperationException {
        // Reads a possibly private field by reflection; owner is null for a static field.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static String month(int monthsAgo) {
        Calendar c = Calendar.getInstance();
        // Steps back whole months from today, so month(1) in January gives December of the year
        // before. Locale.US keeps the digits ASCII.
        c.add(Calendar.MONTH, -monthsAgo);
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(c.getTime());
    }

    /** The order badge of a menu entry ("" when none is shown). */
    private String badgeOf(String entry) {
        // Walks up from the entry's text view to the nearest ancestor that holds a countView.
        View cell = d.find(entry);
        while (cell.findViewById(R.id.countView) == null) cell = (View) cell.getParent();
        TextView badge = cell.findViewById(R.id.countView);
        // A badge that is not shown reports the empty string, as for an entry with no orders.
        return badge.isShown() ? badge.getText().toString() : "";
    }

    /** Profile, money figures, level card with a running countdown, menu with order badges. */
    @Test
    public void dashboardShowsProfileFiguresAndBadges() {
        openMe();
        assertEquals("欢迎光临本店", text(R.id.tvPhone));
        assertEquals("155.80", text(R.id.tvCashMoney));
        assertEquals("3000.00", text(R.id.tvCashTotal));
        assertEquals("本月收益", text(R.id.tvRebateTitle));
        assertEquals("银牌店主", text(R.id.tvLevelName));
        assertEquals("5000.00", text(R.id.tvFundMoney));
        assertEquals("10", text(R.id.tvSubMoney));
        for (String entry : new String[]{"待付款", "全部订单", "客户管理", "订购人管理", "联系客服"}) assertTrue(entry, d.shows(entry));
        String countdown = text(R.id.tvTimeTip);
        // the seed ends the period 20 days after the server started; the app's clock may stand a moment before or after
        assertTrue(countdown, countdown.matches("本期考核\\(距考核结束 (19天23:59|20天00:00):\\d\\d\\)"));
        // After 2.1 s of idle clock the seconds have moved, which shows the countdown is running.
        d.idle(2100);
        assertNotEquals("the countdown ticks", countdown, text(R.id.tvTimeTip));
        assertEquals("", badgeOf("待付款"));
        assertEquals("1", badgeOf("待发货"));
        assertEquals("1", badgeOf("待收货"));
    }

    /** The money block, the assessment row and the target rows open their web pages. */
    @Test
    public void financeAssessmentAndTargetPages() {
        openMe();
        // Each tap opens an H5Activity, and openedPage closes it before the next tap.
        d.tap(R.id.tvCashMoney);
        String finance = openedPage();
        assertTrue(finance, finance.contains("/h5/finance.html?") && finance.contains("token=" + UserInfoManager.getInstance().getToken()));
        d.tap("考核详情 >");
        assertTrue(openedPage().contains("/h5/assessment.html"));
        d.tap("银牌店主");
        assertTrue(openedPage().contains("/h5/assessment.html"));
        d.tap("本月销售目标");
        assertTrue(openedPage().contains("/h5/target.html?type=1"));
        d.tap("本月拉新目标");
        assertTrue(openedPage().contains("/h5/target.html?type=2"));
    }

    /** While the dashboard has not loaded, the money block opens the earnings detail. */
    @Test
    public void earningsDetailBeforeDashboardLoads() {
        d.launch(MainActivity.class);
        String server = System.getProperty(NetClient.BASE_URL_PROPERTY);
        // Points the client at a closed local port just for the tab tap, so the dashboard request
        // fails, then puts the address back. The empty nick shows nothing loaded.
        System.setProperty(NetClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        d.tap("我的");
        System.setProperty(NetClient.BASE_URL_PROPERTY, server);
        assertEquals("", text(R.id.tvNick));
        d.tap(R.id.llMoney);
        d.waitFor(MoneyManageActivity.class);
        d.idleUntil(() -> d.shows("单号：W202400001"), 5000);
        // The earnings screen loads with the restored address and shows the total of all entries.
        assertEquals("189.80", text(R.id.tvTotalMoney));
        assertTrue(d.shows("收益明细"));
    }

    /** Status and type filters narrow the list and its total; the month picker filters by month. */
    @Test
    public void earningsFilters() {
        d.launch(MoneyManageActivity.class);
        d.idleUntil(() -> "189.80".equals(text(R.id.tvTotalMoney)), 5000);
        d.tap(R.id.llStatus);
        d.tap("已结算");
        // Keeping only settled entries drops the total from 189.80 to 155.80. Adding the
        // withdrawal type leaves the withdrawal row alone, at -50.00.
        d.idleUntil(() -> "155.80".equals(text(R.id.tvTotalMoney)), 5000);
        assertFalse(d.shows("待结算"));
        d.tap(R.id.llType);
        d.tap("提现");
        d.idleUntil(() -> "-50.00".equals(text(R.id.tvTotalMoney)), 5000);
        assertFalse(d.shows("单号：202400010005"));
        assertTrue(d.shows("单号：W202400001"));

        d.tap(R.id.tvTime);
        // Confirming the picker unchanged selects the current month, which every listed row's time
        // must then contain.
        d.tap("确定");
        assertEquals(month(0), text(R.id.tvTime));
        d.idle(1000);
        RecyclerView list = d.find(R.id.moneyRv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View time = list.getChildAt(i).findViewById(R.id.tvTime);
            if (time != null) assertTrue(((TextView) time).getText().toString().contains(month(0)));
        }
    }

    /** Shop name and welcome text are edited in SetNickNameActivityX, saved, and shown again. */
    @Test
    public void editShopProfile() {
        openMe();
        d.tap("小禾");
        d.waitFor(SettingShopActivity.class);
        d.idleUntil(() -> d.shows("示例小店"), 5000);
        d.tap("示例小店");
        d.waitFor(SetNickNameActivityX.class);
        assertTrue(d.shows("店铺名称修改"));
        d.tap(R.id.icClear);
        // The clear icon empties the field, and an empty name leaves save disabled.
        assertFalse("nothing to save", d.find(R.id.tv_sumbit).isEnabled());
        d.type(R.id.etNickName, "禾禾的小店");
        d.tap("保存");
        d.waitFor(SettingShopActivity.class);
        d.tap("欢迎光临本店");
        d.waitFor(SetNickNameActivityX.class);
        d.type(R.id.etNickName, "欢迎常来");
        d.tap("保存");
        d.waitFor(SettingShopActivity.class);
        d.idleUntil(() -> d.shows("欢迎常来") && d.shows("禾禾的小店"), 5000);
        d.tap("签约信息");
        assertTrue(openedPage().contains("/h5/agreement.html"));
        // Back from settings to main, whose dashboard then shows the new welcome text.
        d.back();
        d.waitFor(MainActivity.class);
        d.idleUntil(() -> "欢迎常来".equals(text(R.id.tvPhone)), 5000);
        d.tap("店铺信息");
        d.waitFor(SettingShopActivity.class);
        d.idleUntil(() -> "禾禾的小店".equals(text(R.id.tvShopName)), 5000);
    }

    /** A picked picture is compressed and uploaded as the shop logo. */
    @Test
    public void changeShopLogo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A 400 by 400 PNG in the cache directory serves as the picture to pick.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        d.launch(SettingShopActivity.class);
        d.tap("店铺头像");
        // The pick goes out as a chooser intent. answerExternal returns the file's URI as its
        // result.
        assertEquals(Intent.ACTION_CHOOSER, d.external.get(d.external.size() - 1).getAction());
        d.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        d.waitFor(SettingShopActivity.class);
        BaseRequest req = new BaseRequest();
        req.setToken(UserInfoManager.getInstance().getToken());
        ApiService api = NetClient.getInstance(ApiService.class);
        // Asks the server for the shop info through the app's own client, blocking on the first
        // reply, until the logo URL lies under /upload/logo.
        d.idleUntil(() -> api.getShopInfo(req.params()).blockingFirst().getData().getLogo().contains("/upload/logo"), 10_000);
    }

    /** Customers, newest order first, and one customer's orders, whose goods open their detail. */
    @Test
    public void customersAndTheirOrders() {
        openMe();
        d.tap("客户管理");
        d.waitFor(UserManagerActivity.class);
        d.idleUntil(() -> d.shows("Momo"), 5000);
        assertTrue(d.shows("13700000001"));
        d.tap("阿青");
        d.waitFor(UserManagerOrderActivity.class);
        d.idleUntil(() -> d.shows("订单号202400010004"), 5000);
        // The last-order line starts with a year beginning 20.
        assertTrue(text(R.id.tvTime).startsWith("最近下单时间：20"));
        d.tap("青禾 有机燕麦片 1kg");
        assertEquals("101", d.waitFor(GoodsDetailActivity.class).getIntent().getStringExtra("goods_id"));
    }

    /** Dealers this month and the month before (picked on the wheels), then partners. */
    @Test
    public void dealersAndPartnersByMonth() {
        openMe();
        d.tap("经销商管理");
        d.waitFor(GroupManagerActivity.class);
        d.idleUntil(() -> "4400.00".equals(text(R.id.tvTotalSale)), 5000);
        // The manager opens on the current month.
        assertEquals(month(0), text(R.id.tvTime));
        assertTrue(d.shows("阿木"));
        d.tap(R.id.tvTime);
        List<NumberPicker> wheels = d.wheels();
        d.spin(wheels.get(0), month(1).substring(0, 4) + "年");
        // parseInt drops a leading zero, so a month ending -03 gives the wheel entry 3月.
        d.spin(wheels.get(1), Integer.parseInt(month(1).substring(5)) + "月");
        d.tap("确定");
        // The previous month shows other totals, and this month's dealer is absent.
        d.idleUntil(() -> "2800.00".equals(text(R.id.tvTotalSale)), 5000);
        assertEquals(month(1), text(R.id.tvTime));
        assertEquals("280.00", text(R.id.tvTotalIncom));
        assertFalse(d.shows("阿木"));
        d.back();
        // Back on the me tab, the partner entry opens the same activity with partner figures.
        d.tap("合伙人管理");
        d.waitFor(GroupManagerActivity.class);
        d.idleUntil(() -> d.shows("小满"), 5000);
        assertTrue(d.shows("合伙人管理"));
        assertEquals("860.00", text(R.id.tvTotalSale));
    }

    /** Invite goods, each opening its goods detail. */
    @Test
    public void inviteGoods() {
        openMe();
        d.tap("邀请商品");
        d.waitFor(GoodsInviteActivity.class);
        d.idleUntil(() -> d.shows("木纹 陶瓷马克杯"), 5000);
        d.tap("木纹 陶瓷马克杯");
        assertEquals("302", d.waitFor(GoodsDetailActivity.class).getIntent().getStringExtra("goods_id"));
    }

    /** The push alias is the shop id once the dashboard has loaded, and is dropped on logout. */
    @Test
    public void pushAliasFollowsTheSession() throws Exception {
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        // Clears the push library's static alias so the check starts from null.
        alias.set(null, null);
        openMe();
        d.idleUntil(() -> {
            try {
                // 1001 is the alias expected once the dashboard has loaded.
                return "1001".equals(alias.get(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }, 5000);
        d.tap("小禾");
        d.waitFor(SettingShopActivity.class);
        d.tap("退出登录");
        // Logging out through settings sets the alias back to null and ends the session.
        d.tap("确定");
        d.waitFor(MainActivity.class);
        assertNull(alias.get(null));
        assertFalse(UserInfoManager.getInstance().isLogin());
    }

    /** A customer-service message arriving while the app is open shows a notification that opens the chat. */
    @Test
    public void customerServiceMessageNotifies() throws Exception {
        @SuppressWarnings("unchecked")
        List<ChatManager.MessageListener> listeners = (List<ChatManager.MessageListener>)
                field(ChatManager.class, ChatClient.getInstance().chatManager(), "messageListeners");
        // Empties the chat manager's private listener list, so only listeners added during this
        // test get the message.
        listeners.clear();
        openMe();
        assertFalse("the kefu sign-in fails politely", ChatClient.getInstance().isLoggedInBefore());
        // MainActivity makes its listener on a dashboard load and registers it when it resumes
        d.tap("店铺信息");
        // Leaving main and coming back makes it resume after the dashboard load, which is when its
        // listener is registered.
        d.back();
        d.waitFor(MainActivity.class);
        assertFalse("MainActivity listens for messages", listeners.isEmpty());
        List<Message> arrived = Collections.singletonList(new Message(Message.Direct.RECEIVE, Message.Type.TXT, "kefu01", "您好[微笑]"));
        // A received text message is handed to each listener as if it had just arrived.
        for (ChatManager.MessageListener l : listeners) l.onMessage(arrived);
        d.idle(300);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("得炫客服", n.extras.getString(Notification.EXTRA_TITLE));
        // The notification text is sender, colon and message, with the emoticon code replaced.
        assertEquals("kefu01: 您好[表情]", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Firing the content intent opens the chat, with the sender passed as the service number.
        n.contentIntent.send();
        d.waitFor(ChatActivity.class);
        assertTrue(d.shows("客服暂不可用"));
        assertEquals("kefu01", d.current().getIntent().getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER));
    }
}
