/*
 * Covers the confirm-order page, opened as 立即购买 opens it, from the totals it shows to what the
 * server stores once 提交订单 goes through. Server state is changed beforehand through the api field
 * (ID cards added or deleted, addresses deleted). The resulting order is read back from the
 * cashier that a successful submit opens, through cashierOrder. waitThrottle is needed only where
 * 提交订单 is tapped twice within the page's throttle window.
 */
package com.garnevio.dexuan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garnevio.commlib.net.NetClient;
import com.garnevio.dexuan.ApiService;
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.entity.req.AddAddressReq;
import com.garnevio.dexuan.entity.req.DeleteIDCardReq;
import com.garnevio.dexuan.entity.req.OrderListReq;
import com.garnevio.dexuan.entity.req.SettingVerifyReq;
import com.garnevio.dexuan.entity.resp.OrderDetailResq;
import com.garnevio.dexuan.ui.activity.ConfirmOrderActivity;
import com.garnevio.dexuan.ui.activity.EditAddressActivity;
import com.garnevio.dexuan.ui.activity.GoodsPayActivity;
import com.garnevio.dexuan.ui.activity.IDCardManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Confirm and submit an order, its address and purchaser, fixing the address on the way. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderJobsTest extends AppTest {
    private ApiService api;

    @Before
    public void setUp() {
        d.signIn();
        // Created after sign-in and shared by the tests for setup calls and server-side checks.
        api = NetClient.getNewInstance(ApiService.class);
    }

    /** Opens the confirm page as 立即购买 does. */
    private void buyNow(String goodsId, String quantity) {
        Intent i = new Intent().setAction(ConfirmOrderActivity.Companion.getBUY_NOW_ACITION())
                .putExtra(ConfirmOrderActivity.Companion.getGOODS_INFO_KEY(), goodsId)
                .putExtra(ConfirmOrderActivity.Companion.getGOODS_QUANTITY(), quantity);
        d.launch(ConfirmOrderActivity.class, i);
        // Accepting a null current activity lets the wait end when the page closes itself, as it
        // does for goods that cannot be bought.
        d.idleUntil(() -> d.current() == null || d.shows("提交订单"), 10_000);
    }

    /** The one order the cashier shows, read back from the server. */
    private OrderDetailResq cashierOrder() {
        GoodsPayActivity pay = d.waitFor(GoodsPayActivity.class);
        // Waiting for the 余额支付 row lets the cashier load the order before its detail is read.
        d.idleUntil(() -> d.shows("余额支付"), 10_000);
        return pay.getMOrderDetailResq();
    }

    /** ConfirmOrder's 提交订单 takes one tap per 2 s of real time. */
    private static void waitThrottle() throws InterruptedException {
        // 2100 ms leaves 100 ms over the 2 s window, so the next tap is not swallowed; it is a
        // real sleep because the throttle counts real time.
        Thread.sleep(2100);
    }

    @Test
    public void confirmShowsTotalsAndSubmitOpensCashier() {
        buyNow("101", "2");
        // Two units of goods 101 show ¥84.00 for the goods, 8.00 on top and ¥92.00 in all (84 +
        // 8); the new order then reports status 1.
        assertTrue(d.screen(), d.shows("王小禾") && d.shows("¥84.00") && d.shows("8.00") && d.shows("¥92.00"));
        d.tap("提交订单");
        OrderDetailResq order = cashierOrder();
        assertEquals("1", order.getStatus());
        assertTrue(d.screen(), d.shows("确认支付¥92.00"));
    }

    @Test
    public void chosenAddressReplacesTheDefault() {
        buyNow("101", "1");
        d.tap(R.id.ll_address);
        d.idleUntil(() -> d.shows("李四"), 10_000);
        // Picking 李四 returns straight to the confirm page with that name and phone in place of the
        // default 王小禾.
        d.tap("李四");
        assertTrue(d.current() instanceof ConfirmOrderActivity);
        assertTrue(d.screen(), d.shows("李四") && d.shows("13900000001") && !d.shows("王小禾"));
    }

    @Test
    public void chosenPurchaserGoesWithTheCrossBorderOrder() {
        SettingVerifyReq add = new SettingVerifyReq();
        add.setName("李雷");
        add.setIdcard("31010419900307123X");
        // 李雷 is added through the API before the page opens, so the ID card list already holds a
        // second purchaser besides the default one.
        assertEquals("0", api.addCustomerIDCard(add.params()).blockingFirst().getCode());
        buyNow("201", "1");
        assertTrue(d.screen(), d.shows("310104198812124560")); // the default purchaser
        d.tap(R.id.llCard);
        d.waitFor(IDCardManageActivity.class);
        d.idleUntil(() -> d.shows("李雷"), 10_000);
        d.tap("李雷");
        assertTrue(d.screen(), d.current() instanceof ConfirmOrderActivity && d.shows("31010419900307123X"));
        d.tap("提交订单");
        // The submitted order carries the chosen purchaser, read back as purchaser_name.
        assertEquals("李雷", cashierOrder().getAddress_info().getPurchaser_name());
    }

    @Test
    public void crossBorderOrderWithoutPurchaserAsksForOneAndIsNotSent() {
        DeleteIDCardReq del = new DeleteIDCardReq();
        del.setId("1");
        // Card 1 is the same card unpaidOrder sends by default; deleting it leaves goods 201 with
        // no purchaser.
        assertEquals("0", api.deleteCustomerIDCard(del.params()).blockingFirst().getCode());
        buyNow("201", "1");
        assertTrue(d.screen(), d.shows("添加订购人身份信息"));
        d.tap("提交订单");
        assertTrue(d.screen(), d.shows("购买跨境商品需要订购人的身份证信息"));
        d.tap("添加");
        d.waitFor(IDCardManageActivity.class);
        d.idleUntil(() -> d.shows("暂无订购人"), 10_000);
        assertTrue(d.shows("选择订购人"));
        OrderListReq unpaid = new OrderListReq();
        unpaid.setStatus("0");
        // An empty list for status 0 shows that the refused submit created no order.
        assertEquals(0, api.getOrderList(unpaid.params()).blockingFirst().getData().getList().size());
    }

    @Test
    public void incompleteAddressIsFixedWhileOrdering() throws InterruptedException {
        buyNow("101", "1");
        d.tap(R.id.ll_address);
        d.idleUntil(() -> d.shows("李四"), 10_000);
        d.tap("李四"); // no district: the server refuses it with 8005
        d.tap("提交订单");
        // The server's 8005 refusal comes back as a dialog offering 去完善.
        d.idleUntil(() -> d.shows("去完善"), 10_000);
        assertTrue(d.screen(), d.shows("收货地址信息不完整,请完善后重试"));
        d.tap("去完善");
        d.waitFor(EditAddressActivity.class);
        d.idleUntil(() -> d.shows("请选择区县"), 10_000);
        d.type(R.id.etv_address_str, "李四 13900000001 广东省深圳市南山区科技园路1号");
        // 识别 parses the pasted line into the address fields; the 请选择区县 prompt going away shows a
        // district was filled in.
        d.tap("识别");
        d.idleUntil(() -> !d.shows("请选择区县"), 10_000);
        d.tap("保存");
        // The second tap answers the save confirmation dialog.
        d.tap("保存"); // 是否保存地址？
        d.waitFor(ConfirmOrderActivity.class);
        // 提交订单 was tapped moments ago, so without this pause the next tap would fall inside the
        // throttle window.
        waitThrottle();
        d.tap("提交订单");
        // The server now stores the district 南山区 from the fixed address.
        assertEquals("南山区", cashierOrder().getAddress_info().getArea_name());
    }

    @Test
    public void orderWithoutAddressAsksToAddOne() {
        // Deletes addresses 1 and 2 through deleAddress, which takes its id in an AddAddressReq,
        // so the confirm page opens with no address.
        for (String id : new String[]{"1", "2"}) {
            AddAddressReq del = new AddAddressReq();
            del.setId(id);
            assertEquals("0", api.deleAddress(del.params()).blockingFirst().getCode());
        }
        buyNow("101", "1");
        assertTrue(d.screen(), d.shows("添加收货地址"));
        d.tap("提交订单");
        assertTrue(d.screen(), d.shows("请添加收货地址"));
        d.tap("添加");
        d.waitFor(EditAddressActivity.class);
        assertTrue(d.screen(), d.shows("新建地址"));
    }

    @Test
    public void unbuyableGoodsCloseTheConfirmPageWithTheReason() {
        buyNow("103", "1"); // sold out
        d.idleUntil(() -> d.current() == null, 10_000);
        // The toast carries the reason the goods cannot be bought.
        assertTrue(d.toast(), d.toast().contains("商品已售罄"));
    }
}
