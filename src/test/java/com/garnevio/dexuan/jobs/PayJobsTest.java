/*
 * Exercises the cashier GoodsPayActivity: choosing a pay method, being refused, paying through
 * another person, leaving, and the pay result screen. unpaidOrder and status are package-level
 * static helpers that MyOrdersJobsTest also uses. Each blocks on an ApiService call, so server
 * state is set and read synchronously around the UI steps. openCashier waits for 找人代付 so the pay
 * list is shown before any tap, and tick maps a pay name to its checkbox.
 */
package com.garnevio.dexuan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.garnevio.commlib.net.NetClient;
import com.garnevio.dexuan.ApiService;
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.entity.req.CreateOrderReq;
import com.garnevio.dexuan.entity.req.OrderDetailReq;
import com.garnevio.dexuan.ui.activity.GoodsPayActivity;
import com.garnevio.dexuan.ui.activity.OrderDetailActivity;
import com.garnevio.dexuan.ui.activity.PayDoneActivity;
import com.garnevio.dexuan.ui.activity.SharePayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The cashier, paying by another, leaving it, and the pay result. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayJobsTest extends AppTest {
    @Before
    public void setUp() {
        d.signIn();
    }

    /** Places an unpaid order for the default address (and purchaser) through the app's ApiService; its id. */
    static String unpaidOrder(String goodsId, int quantity) {
        CreateOrderReq req = new CreateOrderReq();
        // goods_info is a JSON array string with one item, both values sent as strings; ("101", 2)
        // gives [{"goods_id":"101","quantity":"2"}].
        req.setGoods_info("[{\"goods_id\":\"" + goodsId + "\",\"quantity\":\"" + quantity + "\"}]");
        req.setAddress_id("1");
        req.setCard_id("1");
        // blockingFirst waits for the first response, and the new order's id is taken from its
        // data.
        return NetClient.getNewInstance(ApiService.class).createOrder(req.params()).blockingFirst().getData().getOrder_id();
    }

    /**
     * Reads an order's status string from the server's order detail, blocking until it arrives;
     * callers compare it with values such as "1" or "98".
     */
    static String status(String orderId) {
        OrderDetailReq req = new OrderDetailReq();
        req.setOrderId(orderId);
        return NetClient.getNewInstance(ApiService.class).orderDetail(req.params()).blockingFirst().getData().getStatus();
    }

    /** Opens the cashier as OrderDetail's 付款 and the list's 去支付 do, once its pay list is shown. */
    private void openCashier(String orderId) {
        d.launch(GoodsPayActivity.class, new Intent().putExtra(GoodsPayActivity.Companion.getORDER_ID(), orderId));
        d.idleUntil(() -> d.shows("找人代付"), 10_000);
    }

    private CheckBox tick(String payName) {
        // Climbs from the pay name's text view to the nearest ancestor whose subtree holds a
        // cbPay, which is that method's row, and returns its checkbox.
        View row = d.find(payName);
        while (row.findViewById(R.id.cbPay) == null) row = (View) row.getParent();
        return row.findViewById(R.id.cbPay);
    }

    @Test
    public void balanceIsTickedFirstAndPasswordPayAsksToSetAPassword() {
        String order = unpaidOrder("101", 2);
        openCashier(order);
        // Two units of goods 101 charge 92.00, within the 3000.00 balance, so balance starts
        // ticked.
        assertTrue(d.screen(), d.shows("92.00") && d.shows("可用余额¥3000.00") && d.shows("确认支付¥92.00"));
        assertTrue(tick("余额支付").isChecked());
        d.tap("确认支付"); // the app never learns that a pay password is set
        assertTrue(d.screen(), d.shows("您还未设置支付密码,为了资产安全请设置"));
        d.tap("取消");
        d.tap("支付宝支付");
        // Ticking Alipay unticks balance, so only one method is chosen at a time.
        assertTrue(tick("支付宝支付").isChecked() && !tick("余额支付").isChecked());
        d.tap("余额支付"); // refused the same way
        assertTrue(d.screen(), d.shows("您还未设置支付密码,为了资产安全请设置"));
        d.tap("取消");
        // The refused balance tap leaves the earlier choice, Alipay, ticked.
        assertTrue(tick("支付宝支付").isChecked());
        // Status 1 shows that nothing was paid.
        assertEquals("1", status(order));
    }

    @Test
    public void balanceShortOfTheChargeCannotBeTicked() {
        openCashier(unpaidOrder("203", 25)); // 3764.00 > 3000.00
        assertTrue(d.screen(), d.shows("余额不足"));
        d.tap("余额支付");
        // Neither balance nor WeChat ends up ticked.
        assertFalse(tick("余额支付").isChecked() || tick("微信支付").isChecked());
        d.tap("确认支付"); // nothing ticked: nothing happens
        assertTrue(d.current() instanceof GoodsPayActivity && !d.shows("设置支付密码"));
    }

    @Test
    public void cashierOfAClosedOrderShowsTheServersReason() {
        d.launch(GoodsPayActivity.class, new Intent().putExtra(GoodsPayActivity.Companion.getORDER_ID(), "1006")); // cancelled
        // Waits on any toast, since a closed order shows a toast and no pay list.
        d.idleUntil(() -> d.toast() != null, 10_000);
        assertEquals("订单已支付或已关闭", d.toast());
        assertFalse(d.shows("余额支付"));
    }

    @Test
    public void anotherPersonIsAskedToPayThroughWechat() {
        openCashier(unpaidOrder("101", 2));
        d.tap("找人代付");
        d.tap("确认支付");
        d.waitFor(SharePayActivity.class);
        // The share page shows the charge, ¥ 92.00 for two units.
        assertTrue(d.screen(), d.shows("¥ 92.00") && d.shows("请在订单关闭前完成代付"));
        d.tap("分享给好友代付");
        assertEquals("该手机没有安装微信", d.toast()); // the WeChat stand-in ends the share here
    }

    @Test
    public void leavingTheCashierAsksFirstThenShowsTheOrder() {
        String order = unpaidOrder("101", 1);
        openCashier(order);
        d.pressBack();
        assertTrue(d.screen(), d.shows("确认放弃付款吗?"));
        d.tap("继续支付");
        // 继续支付 closes the dialog and keeps the cashier open.
        assertTrue(d.current() instanceof GoodsPayActivity);
        d.pressBack();
        d.tap("确认离开");
        // 确认离开 opens the same order's detail, still unpaid with 取消订单 and 去付款.
        OrderDetailActivity detail = d.waitFor(OrderDetailActivity.class);
        d.idleUntil(() -> d.shows("待付款"), 10_000);
        assertEquals(order, detail.getOrderId());
        assertTrue(d.screen(), d.shows("取消订单") && d.shows("去付款"));
    }

    @Test
    public void alipayEndsUnpaidAndTheResultOffersToPayAgain() {
        String order = unpaidOrder("101", 1);
        openCashier(order);
        d.tap("支付宝支付");
        d.tap("确认支付");
        d.waitFor(PayDoneActivity.class);
        d.idleUntil(() -> d.shows("支付失败"), 10_000);
        // The Alipay result counts as cancelled: the result page shows failure and the order keeps
        // status 1.
        assertEquals("支付取消", d.toast());
        assertEquals("1", status(order));
        d.tap("重新支付");
        d.waitFor(GoodsPayActivity.class);
        d.idleUntil(() -> d.shows("找人代付"), 10_000);
    }

    @Test
    public void payResultOfAPaidOrderLeadsToTheOrder() {
        d.launch(PayDoneActivity.class, new Intent().putExtra(PayDoneActivity.Companion.getORDER_ID(), "1001"));
        d.idleUntil(() -> d.shows("支付成功"), 10_000);
        // For order 1001 the result page shows its order number and offers both 继续逛逛 and 查看订单.
        assertTrue(d.screen(), d.shows("订单编码号: 202400010001") && d.shows("继续逛逛"));
        d.tap("查看订单");
        d.waitFor(OrderDetailActivity.class);
        d.idleUntil(() -> d.shows("待发货"), 10_000);
    }
}
