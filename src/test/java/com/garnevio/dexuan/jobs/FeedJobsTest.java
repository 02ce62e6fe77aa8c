package com.garnevio.dexuan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnevio.dexuan.R;
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity;
import com.garnevio.dexuan.ui.activity.H5Activity;
import com.garnevio.dexuan.ui.activity.HomeMsgListActivity;
import com.garnevio.dexuan.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The 动态 feed, opening a message, one category with mark-all-read, system notifications; the unread badge. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedJobsTest extends AppTest {
    @Before
    public void setUp() {
        d.signIn();
    }

    private void openFeed() {
        d.launch(MainActivity.class);
        d.tap("动态");
        d.idleUntil(() -> d.shows("限时拼团开始啦"), 5000);
    }

    /** The unread count shown on a category ("" when none). */
    private String countOf(String category) {
        View cell = d.find(category);
        while (cell.findViewById(R.id.tvMsgNum) == null) cell = (View) cell.getParent();
        TextView count = cell.findViewById(R.id.tvMsgNum);
        return count.isShown() ? count.getText().toString() : "";
    }

    /** Unread marks ("未读") shown in the message list on screen. */
    private int unreadShown() {
        RecyclerView list = d.find(R.id.msgRv);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View mark = list.getChildAt(i).findViewById(R.id.viewRead);
            if (mark != null && mark.isShown()) n++;
        }
        return n;
    }

    /** Categories with their unread counts, and the messages, newest first, down to the oldest. */
    @Test
    public void feedShowsCategoriesWithCountsAndAllMessages() {
        openFeed();
        assertEquals("+2", countOf("活动通知"));
        assertEquals("+1", countOf("订单消息"));
        assertEquals("+1", countOf("系统公告"));
        assertEquals("", countOf("帮助中心"));
        RecyclerView list = d.find(R.id.msgRv);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        d.idle(300);
        assertTrue(d.screen(), d.shows("春节发货安排"));
    }

    /** An unread message opens its target, is marked read on the server and its category count drops. */
    @Test
    public void openingMessageMarksItRead() {
        openFeed();
        assertEquals(2, unreadShown());
        d.tap("限时拼团开始啦");
        GoodsDetailActivity detail = d.waitFor(GoodsDetailActivity.class);
        assertEquals("102", detail.getIntent().getStringExtra("goods_id"));
        d.back();
        d.idleUntil(() -> countOf("活动通知").equals("+1"), 5000);
        assertEquals(1, unreadShown());
        d.close();
        openFeed();
        assertEquals("read on the server", 1, unreadShown());
    }

    /** A category lists its messages only; 一键已读 marks them all read there and on the feed. */
    @Test
    public void categoryListMarksAllRead() {
        openFeed();
        d.tap("订单消息");
        d.waitFor(HomeMsgListActivity.class);
        d.idleUntil(() -> d.shows("您有订单待发货"), 5000);
        assertTrue(d.shows("订单已签收"));
        assertFalse(d.shows("限时拼团开始啦"));
        assertEquals(1, unreadShown());
        d.tap("一键已读");
        assertTrue(d.shows("全部标记已读"));
        d.tap("确定");
        d.idleUntil(() -> unreadShown() == 0, 5000);
        d.back();
        d.idleUntil(() -> countOf("订单消息").isEmpty(), 5000);
        assertEquals("+2", countOf("活动通知"));
        d.tap("帮助中心");
        H5Activity help = d.waitFor(H5Activity.class);
        WebView web = help.findViewById(R.id.webview1);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/h5/notice.html"));
    }

    /** The 动态 tab's badge shows the server's unread count, one less after a message is opened. */
    @Test
    public void unreadBadgeFollowsOpenedMessages() {
        d.launch(MainActivity.class);
        d.idleUntil(() -> d.find(R.id.messageCount) != null && "4".equals(((TextView) d.find(R.id.messageCount)).getText().toString()), 5000);
        d.tap("动态");
        d.idleUntil(() -> d.shows("限时拼团开始啦"), 5000);
        d.tap("限时拼团开始啦");
        d.waitFor(GoodsDetailActivity.class);
        d.back();
        d.waitFor(MainActivity.class);
        d.idleUntil(() -> "3".equals(((TextView) d.find(R.id.messageCount)).getText().toString()), 5000);
    }

    /** With notifications off the feed offers 去开启, which opens the app's notification settings. */
    @Test
    public void notificationsOffOpensSettings() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        openFeed();
        d.tap(R.id.tvOpenNotify);
        Intent settings = d.external.get(d.external.size() - 1);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        d.tap(R.id.ivHintNotify);
        assertTrue(d.find(R.id.llNotify) == null);

        d.close();
        shadowOf(nm).setNotificationsEnabled(true);
        openFeed();
        assertTrue("no banner when notifications are on", d.find(R.id.llNotify) == null);
    }
}
