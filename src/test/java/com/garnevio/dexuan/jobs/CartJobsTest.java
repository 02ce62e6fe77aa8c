package com.garnevio.dexuan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnevio.commlib.net.NetClient;
import com.garnevio.commlib.user.UserInfoManager;
import com.garnevio.dexuan.ApiService;
import com.garnevio.dexuan.AppDriver;
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.entity.req.ShopCartReq;
import com.garnevio.dexuan.ui.activity.CartActivity;
import com.garnevio.dexuan.ui.activity.ConfirmOrderActivity;
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity;
import com.garnevio.dexuan.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 24, 25 and 30-36: buy from goods detail, and the cart (tab and CartActivity). */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    private static final String OATS = "青禾 有机燕麦片 1kg", TOWELS = "木纹 竹纤维毛巾 3条装", MASK = "澜雅 玻尿酸补水面膜 10片",
            SOLD_OUT = "青禾 坚果礼盒 750g";
    private AppDriver driver;

    @Before
    public void setUp() {
        AppDriver.startServer();
        driver = new AppDriver();
        driver.signIn();
    }

    @After
    public void tearDown() {
        driver.close();
        AppDriver.stopServer();
    }

    private void openDetail(String goodsId) {
        driver.launch(GoodsDetailActivity.class, new Intent().putExtra(GoodsDetailActivity.Companion.getGOODS_ID(), goodsId));
        driver.idleUntil(() -> driver.find(R.id.rl_bottom) != null, 30_000);
    }

    /** Puts goods in the cart as an earlier visit would have. */
    private void inCart(String goodsId, int quantity) {
        ShopCartReq req = new ShopCartReq();
        req.setGoods_id(goodsId);
        req.setQuantity(String.valueOf(quantity));
        assertEquals("0", NetClient.getInstance(ApiService.class).addCart(req.params()).blockingFirst().getCode());
    }

    private void openCartTab() {
        driver.launch(MainActivity.class);
        driver.tap("购物车");
        driver.idleUntil(() -> driver.shows("结算("), 30_000);
    }

    /** The view with this id in the cart row of the named goods. */
    private <V extends View> V inRow(String goods, int id) {
        View v = driver.find(goods);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    @Test
    public void addToCartFromDetailThenOpenCart() { // jobs 24, 30
        openDetail("101");
        driver.tap(R.id.btn_add_cart);
        driver.tap(R.id.tv_goods_add);
        assertEquals("2", text(R.id.tv_goods_num));
        driver.tap("加入购物车"); // the popup's button, topmost
        driver.idleUntil(() -> "加入购物车成功".equals(driver.toast()), 30_000);
        assertNull(driver.find(R.id.tv_goods_num));

        driver.tap("购物车");
        driver.waitFor(CartActivity.class);
        driver.idleUntil(() -> driver.shows(OATS), 30_000);
        assertEquals("2", ((TextView) inRow(OATS, R.id.tv_goods_num)).getText().toString());
    }

    @Test
    public void addToCartBeyondStockShowsTheServersReason() { // job 24
        inCart("203", 25); // the whole stock
        openDetail("203");
        driver.tap(R.id.btn_add_cart);
        driver.tap("加入购物车");
        driver.idleUntil(() -> String.valueOf(driver.toast()).contains("库存不足,最多可购买25件"), 30_000);
    }

    @Test
    public void buyNowOpensConfirmOrderWithTheQuantity() { // job 25
        openDetail("101");
        driver.tap(R.id.btn_now_buy);
        driver.tap(R.id.tv_goods_add);
        driver.tap("立即购买");
        driver.waitFor(ConfirmOrderActivity.class);
        driver.idleUntil(() -> driver.shows(OATS) && driver.shows("x2"), 30_000);
        assertTrue(driver.shows("¥84.00")); // 2 x 42 cost price
    }

    @Test
    public void cartShowsStorehousesInvalidGoodsAndTotals() { // job 31
        inCart("101", 1);
        inCart("201", 1);
        openCartTab();
        String screen = driver.screen();
        assertTrue(screen, screen.matches("(?s).*国内仓 \\| " + OATS + " \\| 42.00 .*保税仓 \\| 跨境 " + MASK + " \\| \\(含税费：6.37\\) \\| 76.37 .*"));
        assertEquals("商品已售罄", ((TextView) inRow(SOLD_OUT, R.id.tvDesc)).getText().toString());
        assertEquals("结算(0)", text(R.id.btn_commit));
        assertFalse(driver.find(R.id.btn_commit).isEnabled());
    }

    @Test
    public void expiredSessionShowsAnEmptyCart() { // job 31, error text with 登录
        inCart("101", 1);
        UserInfoManager.getInstance().setToken("expired");
        driver.launch(CartActivity.class);
        driver.idle(1000);
        assertTrue(driver.shows("购物车还是空的"));
        assertFalse(driver.shows(OATS));
    }

    @Test
    public void quantityChangesRefreshTotalsWithinStockAndFromOne() { // job 32
        inCart("101", 1);
        inCart("203", 25);
        openCartTab();
        driver.tap(inRow(OATS, R.id.ckb_all_choose));
        driver.tap(inRow(OATS, R.id.tv_goods_add));
        driver.idleUntil(() -> "结算(2)".equals(text(R.id.btn_commit)), 30_000);
        assertEquals("84.00", text(R.id.total));
        driver.tap(inRow(OATS, R.id.tv_goods_subtract));
        driver.idleUntil(() -> "结算(1)".equals(text(R.id.btn_commit)), 30_000);
        driver.tap(inRow(OATS, R.id.tv_goods_subtract));
        assertEquals("该商品1件起购", driver.toast());

        driver.tap(inRow("澜雅 修护精华水 150ml", R.id.tv_goods_add));
        driver.idleUntil(() -> String.valueOf(driver.toast()).contains("库存不足"), 30_000);
        assertEquals("25", ((TextView) inRow("澜雅 修护精华水 150ml", R.id.tv_goods_num)).getText().toString());
    }

    @Test
    public void selectionStaysInOneStorehouse() { // job 33
        inCart("101", 1);
        inCart("301", 1);
        inCart("201", 1);
        openCartTab();
        driver.tap(inRow(OATS, R.id.ckb_all_choose));
        driver.tap(inRow(TOWELS, R.id.ckb_all_choose));
        driver.idleUntil(() -> "结算(2)".equals(text(R.id.btn_commit)), 30_000);
        assertEquals("72.00", text(R.id.total));
        assertTrue(((CheckBox) driver.find("国内仓")).isChecked());

        driver.tap(inRow(MASK, R.id.ckb_all_choose)); // another storehouse replaces the selection
        driver.idleUntil(() -> "结算(1)".equals(text(R.id.btn_commit)), 30_000);
        assertFalse(((CheckBox) inRow(OATS, R.id.ckb_all_choose)).isChecked());
        assertEquals("76.37", text(R.id.total));
        assertEquals("合计(含税):", text(R.id.tvTotalDesc));
        assertEquals("商品税费: ¥6.37", text(R.id.tv_total_price));

        driver.tap("国内仓"); // the storehouse's tick takes all its goods
        driver.idleUntil(() -> "结算(2)".equals(text(R.id.btn_commit)), 30_000);
        assertFalse(((CheckBox) inRow(MASK, R.id.ckb_all_choose)).isChecked());
        driver.tap("国内仓"); // and again drops them
        driver.idleUntil(() -> "结算(0)".equals(text(R.id.btn_commit)), 30_000);
        assertFalse(driver.find(R.id.btn_commit).isEnabled());
    }

    @Test
    public void removeValidAndInvalidGoods() { // job 34
        inCart("101", 1);
        inCart("301", 1);
        openCartTab();
        driver.tap(inRow(SOLD_OUT, R.id.llDelect));
        driver.idleUntil(() -> !driver.shows(SOLD_OUT), 30_000);
        driver.tap(inRow(OATS, R.id.llDelect));
        driver.idleUntil(() -> !driver.shows(OATS), 30_000);
        assertTrue(driver.shows(TOWELS));
    }

    @Test
    public void goShoppingFromTheEmptyCart() { // job 35, from CartActivity
        driver.launch(MainActivity.class);
        driver.tap(OATS);
        driver.waitFor(GoodsDetailActivity.class);
        driver.idleUntil(() -> driver.find(R.id.rl_bottom) != null, 30_000);
        driver.tap("购物车");
        driver.waitFor(CartActivity.class);
        driver.idleUntil(() -> driver.shows(SOLD_OUT), 30_000);
        driver.tap(inRow(SOLD_OUT, R.id.llDelect));
        driver.idleUntil(() -> driver.shows("购物车还是空的"), 30_000);
        driver.tap("去逛逛");
        driver.waitFor(MainActivity.class);
        driver.idleUntil(() -> driver.shows("限时团购"), 30_000);
    }

    @Test
    public void checkOutTakesTheSelectedGoods() { // job 36
        inCart("101", 2);
        inCart("301", 1);
        inCart("201", 1);
        openCartTab();
        driver.tap("国内仓");
        driver.idleUntil(() -> "结算(3)".equals(text(R.id.btn_commit)), 30_000);
        driver.tap(R.id.btn_commit);
        driver.waitFor(ConfirmOrderActivity.class);
        driver.idleUntil(() -> driver.shows("共3件,"), 30_000);
        assertTrue(driver.shows(OATS) && driver.shows(TOWELS) && !driver.shows(MASK));
        assertTrue(driver.shows("¥114.00")); // 2 x 42 + 30
    }
}
