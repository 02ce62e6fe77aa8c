/*
 * Drives the order list and order detail screens as a signed-in user would, then checks both the
 * screen text and, through PayJobsTest's status helper, what the server recorded. openList
 * launches OrderListActivity on one tab and waits for its page to load. pageView, page and
 * tapOnPage then work only on the fragment the ViewPager currently shows, so text from other tabs
 * never enters a match. Tests that change an order's state either act on a listed order and read
 * its status back, or first create a fresh order with unpaidOrder.
 */
package com.garnevio.dexuan.jobs;

import static com.garnevio.dexuan.jobs.PayJobsTest.status;
import static com.garnevio.dexuan.jobs.PayJobsTest.unpaidOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garnevio.commlib.net.NetClient;
import com.garnevio.dexuan.ApiService;
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.entity.req.OrderReq;
import com.garnevio.dexuan.ui.activity.GoodsPayActivity;
import com.garnevio.dexuan.ui.activity.IDCardManageActivity;
import com.garnevio.dexuan.ui.activity.MainActivity;
import com.garnevio.dexuan.ui.activity.OrderDetailActivity;
import com.garnevio.dexuan.ui.activity.OrderListActivity;
import com.garnevio.dexuan.ui.activity.WuliuDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** My orders by status and buy type, an order's detail and its after-sale steps. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyOrdersJobsTest extends AppTest {
    @Before
    public void setUp() {
        d.signIn();
    }

    /** Opens the order list on a tab as 我的's order icons do. */
    private void openList(String tab) {
        d.launch(OrderListActivity.class, new Intent().putExtra(OrderListActivity.Companion.getSTATE(), tab));
        // The wait ends on either a card (its 订单号 label) or the empty-list text, so a tab with no
        // orders does not stall until the timeout.
        d.idleUntil(() -> page().contains("订单号") || page().contains("您暂时没有订单记录呢~"), 10_000);
    }

    /** The shown page of the order list. */
    private View pageView() {
        OrderListActivity list = (OrderListActivity) d.current();
        // getFragments is indexed by the ViewPager's current item, so the page always matches the
        // selected tab; requireView throws if that fragment has no view yet, and the cast fails if
        // another activity is current, so callers use this only while the list is on top.
        return list.getFragments().get(((ViewPager) list.findViewById(R.id.viewpage)).getCurrentItem()).requireView();
    }

    private String page() {
        return d.texts(pageView());
    }

    /** Taps the first shown view with this text on the shown page (a button of the first card that has it). */
    private void tapOnPage(String text) {
        // Breadth-first walk: views grows while it is scanned by index, which an iterator-based
        // loop would reject. Hidden views are skipped through isShown, and a shallower match is
        // found before a deeper one.
        java.util.List<View> views = new java.util.ArrayList<>();
        views.add(pageView());
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) {
                d.tap(v);
                return;
            }
            if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) views.add(((ViewGroup) v).getChildAt(c));
        }
        // Reaching here means no shown TextView has exactly this text; the page text goes into the
        // message so a failure shows what was on screen.
        throw new AssertionError("no " + text + " on the page: " + page());
    }

    @Test
    public void myTabOpensOrdersByStatus() {
        d.launch(MainActivity.class);
        // Starts from the main screen so the list is opened by the app's own 待收货 icon rather than
        // by openList.
        d.tap("我的");
        d.idleUntil(() -> d.shows("待收货"), 10_000);
        d.tap("待收货");
        d.waitFor(OrderListActivity.class);
        d.idleUntil(() -> page().contains("订单号"), 10_000);
        // On the 待收货 tab order 202400010002 is listed and 202400010001 is not; after switching to
        // 已完成 the expected set becomes 202400010003 and 202400010005.
        assertTrue(page(), page().contains("202400010002") && !page().contains("202400010001"));
        d.tap("已完成");
        d.idleUntil(() -> page().contains("202400010003"), 10_000);
        assertTrue(page(), page().contains("202400010005") && !page().contains("202400010002"));
    }

    @Test
    public void filterKeepsSelfOrPromotedOrdersOfTheOpeningTab() {
        openList("待发货");
        assertTrue(page(), page().contains("202400010001") && page().contains("202400010004"));
        // img_share opens the filter choices: 推广订单 keeps 202400010004 and drops 202400010001, and
        // 自购订单 does the reverse.
        d.tap(R.id.img_share);
        d.tap("推广订单");
        d.idleUntil(() -> !page().contains("202400010001"), 10_000);
        assertTrue(page(), page().contains("202400010004"));
        d.tap(R.id.img_share);
        d.tap("自购订单");
        d.idleUntil(() -> !page().contains("202400010004"), 10_000);
        assertTrue(page(), page().contains("202400010001"));
    }

    @Test
    public void orderRowOpensItsDetail() {
        openList("待收货");
        // Tapping the goods title of a card opens that order's detail.
        tapOnPage("木纹 竹纤维毛巾 3条装");
        d.waitFor(OrderDetailActivity.class);
        d.idleUntil(() -> d.shows("202400010002"), 10_000);
        assertTrue(d.screen(), d.shows("待收货") && d.shows("¥102.00") && d.shows("包邮") && d.shows("SF1234567890")
                && d.shows("确认收货"));
    }

    @Test
    public void unpaidOrderIsCancelledFromItsDetail() {
        // A fresh order is created so that cancelling it does not touch any of the listed orders.
        String order = unpaidOrder("101", 1);
        d.launch(OrderDetailActivity.class, new Intent().putExtra(OrderDetailActivity.Companion.getORDER_ID(), order));
        d.idleUntil(() -> d.shows("取消订单"), 10_000);
        d.tap("取消订单");
        d.tap("确定"); // 确定要取消订单吗?
        // The detail screen closes itself after the cancel, and the server then reports status 98.
        d.idleUntil(() -> d.current() == null, 10_000);
        assertEquals("98", status(order));
    }

    @Test
    public void unpaidOrderIsPaidLaterFromTheList() {
        String order = unpaidOrder("101", 1);
        openList("待付款");
        tapOnPage("去支付");
        GoodsPayActivity pay = d.waitFor(GoodsPayActivity.class);
        // One unit of goods 101 charges ¥50.00: ¥42.00 for the goods plus 8.00, as OrderJobsTest's
        // two-unit totals of ¥84.00 + 8.00 = ¥92.00 imply.
        d.idleUntil(() -> d.shows("确认支付¥50.00"), 10_000);
        assertEquals(order, pay.getOrderId());
    }

    @Test
    public void receiptConfirmedMovesTheOrderToDone() {
        openList("待收货");
        tapOnPage("确认收货");
        d.tap("确定"); // 是否确认收货?
        // Confirming receipt removes the card from the 待收货 tab and puts order 1002 at status 3.
        d.idleUntil(() -> !page().contains("202400010002"), 10_000);
        assertEquals("3", status("1002"));
    }

    @Test
    public void parcelTrackFromTheList() {
        openList("待收货");
        tapOnPage("查看物流");
        d.waitFor(WuliuDetailActivity.class);
        d.idleUntil(() -> d.shows("顺丰速运"), 10_000);
        assertTrue(d.screen(), d.shows("快递单号: SF1234567890") && d.shows("【国内仓】快件已揽收"));
    }

    @Test
    public void unshippedOrderHasNoTrackToShow() {
        d.launch(OrderDetailActivity.class, new Intent().putExtra(OrderDetailActivity.Companion.getORDER_ID(), "1001"));
        d.idleUntil(() -> d.shows("查看物流"), 10_000);
        d.tap("查看物流");
        // With no tracking data no WuliuDetailActivity opens: the detail stays current and only a
        // toast appears.
        d.idleUntil(() -> d.current() instanceof OrderDetailActivity, 10_000);
        assertEquals("暂无物流信息", d.toast());
    }

    @Test
    public void refundOfAPaidOrderIsConfirmedThenApplied() {
        openList("待发货");
        tapOnPage("申请退款"); // 202400010001: the promoted order has no buttons
        d.idleUntil(() -> d.shows("退款金额¥152.74将原路退回,确定申请退款吗?"), 10_000);
        d.tap("确定");
        // After the refund the card leaves the 待发货 tab and order 1001 ends at status 99.
        d.idleUntil(() -> !page().contains("202400010001"), 10_000);
        assertEquals("退款申请已提交", d.toast());
        assertEquals("99", status("1001"));
    }

    @Test
    public void refundOfAShippedOrderOnlyExplains() {
        openList("待收货");
        tapOnPage("申请退款");
        d.idleUntil(() -> d.shows("订单已发货,如需售后请联系客服"), 10_000);
        // A shipped order gets only an explanation with a single 好的 button and no confirmation;
        // status 4 is expected for order 1002 after it is dismissed.
        assertFalse(d.shows("确定"));
        d.tap("好的");
        assertEquals("4", status("1002"));
    }

    @Test
    public void addressChangeOfAPaidOrderOpensItsDetail() {
        openList("待发货");
        tapOnPage("修改地址");
        OrderDetailActivity detail = d.waitFor(OrderDetailActivity.class);
        d.idleUntil(() -> d.shows("202400010001"), 10_000);
        assertEquals("1001", detail.getOrderId());
    }

    @Test
    public void addressChangeRefusedOnceTheOrderIsNoLongerPaid() {
        openList("待发货");
        // The refund goes straight to the server after the list has loaded, so the card still
        // shows the stale 修改地址 button, and the test checks the refusal that comes back when it is
        // tapped.
        OrderReq refund = new OrderReq();
        refund.setOrderId("1001");
        assertEquals("0", NetClient.getNewInstance(ApiService.class).refundOrder(refund.params()).blockingFirst().getCode());
        tapOnPage("修改地址");
        d.idleUntil(() -> d.shows("当前订单不支持修改地址"), 10_000);
        assertTrue(d.current() instanceof OrderListActivity);
    }

    @Test
    public void purchaserOfAnOrderIsChanged() {
        openList("待发货");
        // The 待发货 page starts with the notice that purchaser and payer differ; choosing 王小禾 as
        // purchaser is expected to clear it.
        assertTrue(page(), page().contains("*订购人与支付人不一致"));
        tapOnPage("修改订购人");
        d.waitFor(OrderDetailActivity.class);
        d.idleUntil(() -> d.shows("202400010001"), 10_000);
        d.tap(R.id.llCard);
        d.waitFor(IDCardManageActivity.class);
        d.idleUntil(() -> d.shows("310104198812124560"), 10_000);
        d.tap("王小禾");
        d.idleUntil(() -> "修改订购人身份成功".equals(d.toast()), 10_000);
        // llCard is disabled once the change has succeeded.
        assertFalse(d.find(R.id.llCard).isEnabled());
        d.back();
        // Back on the list, the page is expected to drop the notice without reopening it.
        d.idleUntil(() -> !page().contains("*订购人与支付人不一致"), 10_000);
    }

    @Test
    public void customerServiceIsPhoned() {
        openList("已完成");
        tapOnPage("联系客服");
        // The dialog shows the number, and its 确定 is expected to hand an ACTION_DIAL intent with a
        // tel: URI to another app, found as the last entry of external.
        assertTrue(d.screen(), d.shows("请拨打客服电话") && d.shows("4000000000"));
        d.tap("确定");
        Intent dial = d.external.get(d.external.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());
    }
}
