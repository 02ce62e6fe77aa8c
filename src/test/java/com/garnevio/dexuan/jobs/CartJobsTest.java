/*
 * Drives the cart jobs, signed in: adding from GoodsDetailActivity, buying at once, and the cart's
 * rows, ticks, quantities, deletions and checkout. inCart puts goods into the server-side cart
 * directly through ApiService and blocks until the reply comes, so a test knows the cart's content
 * before any screen opens. Rows are reached with inRow, which climbs from a goods name to the view
 * holding a given id. Most steps then wait with idleUntil on the commit button's "结算(n)" label or
 * on a toast, because the cart changes only after a server round-trip.
 */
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
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.entity.req.ShopCartReq;
import com.garnevio.dexuan.ui.activity.CartActivity;
import com.garnevio.dexuan.ui.activity.ConfirmOrderActivity;
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity;
import com.garnevio.dexuan.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;

/** Buy from goods detail, and the cart (tab and CartActivity). */
public class CartJobsTest extends AppTest {
    /**
     * SOLD_OUT sits in the signed-in user's cart without any inCart call and is shown there as an
     * invalid row; deleting it leaves an otherwise untouched cart empty.
     */
    private static final String OATS = "青禾 有机燕麦片 1kg", TOWELS = "木纹 竹纤维毛巾 3条装", MASK = "澜雅 玻尿酸补水面膜 10片",
            SOLD_OUT = "青禾 坚果礼盒 750g";

    @Before
    public void setUp() {
        // JUnit runs AppTest's @Before before this one, so `d` already exists; the session is
        // needed both by inCart and by the cart screens.
        d.signIn();
    }

    private void openDetail(String goodsId) {
        d.launch(GoodsDetailActivity.class, new Intent().putExtra(GoodsDetailActivity.Companion.getGOODS_ID(), goodsId));
        // The bottom bar appears once the detail has loaded, and the buy buttons the tests tap sit
        // in it.
        d.idleUntil(() -> d.find(R.id.rl_bottom) != null, 30_000);
    }

    /** Puts goods in the cart as an earlier visit would have. */
    private void inCart(String goodsId, int quantity) {
        ShopCartReq req = new ShopCartReq();
        req.setGoods_id(goodsId);
        req.setQuantity(String.valueOf(quantity));
        // blockingFirst waits on this thread for the first reply; a code other than "0" fails the
        // test before any screen opens.
        assertEquals("0", NetClient.getInstance(ApiService.class).addCart(req.params()).blockingFirst().getCode());
    }

    private void openCartTab() {
        d.launch(MainActivity.class);
        d.tap("购物车");
        // The commit label appears once the cart tab has loaded its rows.
        d.idleUntil(() -> d.shows("结算("), 30_000);
    }

    /** The view with this id in the cart row of the named goods. */
    private <V extends View> V inRow(String goods, int id) {
        View v = d.find(goods);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        // The walk starts at the view showing the goods name, so the first ancestor that holds
        // `id` is that goods' row; the result is cast to V unchecked.
        return v.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    @Test
    public void addToCartFromDetailThenOpenCart() {
        openDetail("101");
        d.tap(R.id.btn_add_cart);
        // The first tap opens the spec popup; the plus raises its quantity from 1 to 2.
        d.tap(R.id.tv_goods_add);
        assertEquals("2", text(R.id.tv_goods_num));
        d.tap("加入购物车"); // the popup's button, topmost
        d.idleUntil(() -> "加入购物车成功".equals(d.toast()), 30_000);
        // The quantity view is gone because the popup closed after the success toast.
        assertNull(d.find(R.id.tv_goods_num));

        d.tap("购物车");
        d.waitFor(CartActivity.class);
        d.idleUntil(() -> d.shows(OATS), 30_000);
        assertEquals("2", ((TextView) inRow(OATS, R.id.tv_goods_num)).getText().toString());
    }

    @Test
    public void addToCartBeyondStockShowsTheServersReason() {
        inCart("203", 25); // the whole stock
        openDetail("203");
        d.tap(R.id.btn_add_cart);
        d.tap("加入购物车");
        // String.valueOf turns a null toast into "null", so contains does not throw while waiting.
        d.idleUntil(() -> String.valueOf(d.toast()).contains("库存不足,最多可购买25件"), 30_000);
    }

    @Test
    public void buyNowOpensConfirmOrderWithTheQuantity() {
        openDetail("101");
        d.tap(R.id.btn_now_buy);
        // Quantity 2 is what the confirm page must show as "x2".
        d.tap(R.id.tv_goods_add);
        d.tap("立即购买");
        d.waitFor(ConfirmOrderActivity.class);
        d.idleUntil(() -> d.shows(OATS) && d.shows("x2"), 30_000);
        assertTrue(d.shows("¥84.00")); // 2 x 42 cost price
    }

    @Test
    public void cartShowsStorehousesInvalidGoodsAndTotals() {
        inCart("101", 1);
        inCart("201", 1);
        openCartTab();
        String screen = d.screen();
        // (?s) lets .* match across lines of the whole screen text; the pattern requires the
        // domestic storehouse's row before the bonded one, whose price 76.37 includes the 6.37 tax
        // shown beside it.
        assertTrue(screen, screen.matches("(?s).*国内仓 \\| " + OATS + " \\| 42.00 .*保税仓 \\| 跨境 " + MASK + " \\| \\(含税费：6.37\\) \\| 76.37 .*"));
        assertEquals("商品已售罄", ((TextView) inRow(SOLD_OUT, R.id.tvDesc)).getText().toString());
        // No goods are ticked when the cart opens, so the count is 0 and checkout is off.
        assertEquals("结算(0)", text(R.id.btn_commit));
        assertFalse(d.find(R.id.btn_commit).isEnabled());
    }

    @Test
    public void expiredSessionShowsAnEmptyCart() { // error text with 登录
        inCart("101", 1);
        // With an invalid token the cart request fails and the page shows empty rather than the
        // goods just added.
        UserInfoManager.getInstance().setToken("expired");
        d.launch(CartActivity.class);
        // There is no change to wait for here, so a fixed idle stands in for idleUntil.
        d.idle(1000);
        assertTrue(d.shows("购物车还是空的"));
        assertFalse(d.shows(OATS));
    }

    @Test
    public void quantityChangesRefreshTotalsWithinStockAndFromOne() {
        inCart("101", 1);
        inCart("203", 25);
        openCartTab();
        d.tap(inRow(OATS, R.id.ckb_all_choose));
        d.tap(inRow(OATS, R.id.tv_goods_add));
        d.idleUntil(() -> "结算(2)".equals(text(R.id.btn_commit)), 30_000);
        // The label counts pieces, not rows: 2 × 42 = 84.00.
        assertEquals("84.00", text(R.id.total));
        d.tap(inRow(OATS, R.id.tv_goods_subtract));
        d.idleUntil(() -> "结算(1)".equals(text(R.id.btn_commit)), 30_000);
        d.tap(inRow(OATS, R.id.tv_goods_subtract));
        // At quantity 1 the minus is refused with a toast instead of a request.
        assertEquals("该商品1件起购", d.toast());

        d.tap(inRow("澜雅 修护精华水 150ml", R.id.tv_goods_add));
        d.idleUntil(() -> String.valueOf(d.toast()).contains("库存不足"), 30_000);
        // Goods 203 already holds its whole stock of 25, so the plus is refused and the count
        // stays 25.
        assertEquals("25", ((TextView) inRow("澜雅 修护精华水 150ml", R.id.tv_goods_num)).getText().toString());
    }

    @Test
    public void selectionStaysInOneStorehouse() {
        inCart("101", 1);
        inCart("301", 1);
        inCart("201", 1);
        openCartTab();
        d.tap(inRow(OATS, R.id.ckb_all_choose));
        d.tap(inRow(TOWELS, R.id.ckb_all_choose));
        d.idleUntil(() -> "结算(2)".equals(text(R.id.btn_commit)), 30_000);
        // 42 + 30 = 72.00 for the two ticked goods.
        assertEquals("72.00", text(R.id.total));
        // With both of its goods ticked, the storehouse's own box shows as ticked.
        assertTrue(((CheckBox) d.find("国内仓")).isChecked());

        d.tap(inRow(MASK, R.id.ckb_all_choose)); // another storehouse replaces the selection
        d.idleUntil(() -> "结算(1)".equals(text(R.id.btn_commit)), 30_000);
        assertFalse(((CheckBox) inRow(OATS, R.id.ckb_all_choose)).isChecked());
        assertEquals("76.37", text(R.id.total));
        assertEquals("合计(含税):", text(R.id.tvTotalDesc));
        assertEquals("商品税费: ¥6.37", text(R.id.tv_total_price));

        d.tap("国内仓"); // the storehouse's tick takes all its goods
        d.idleUntil(() -> "结算(2)".equals(text(R.id.btn_commit)), 30_000);
        assertFalse(((CheckBox) inRow(MASK, R.id.ckb_all_choose)).isChecked());
        d.tap("国内仓"); // and again drops them
        d.idleUntil(() -> "结算(0)".equals(text(R.id.btn_commit)), 30_000);
        assertFalse(d.find(R.id.btn_commit).isEnabled());
    }

    @Test
    public void removeValidAndInvalidGoods() {
        inCart("101", 1);
        inCart("301", 1);
        openCartTab();
        // The invalid row is deleted first, then a valid one; the towels must remain.
        d.tap(inRow(SOLD_OUT, R.id.llDelect));
        d.idleUntil(() -> !d.shows(SOLD_OUT), 30_000);
        d.tap(inRow(OATS, R.id.llDelect));
        d.idleUntil(() -> !d.shows(OATS), 30_000);
        assertTrue(d.shows(TOWELS));
    }

    @Test
    public void goShoppingFromTheEmptyCart() { // from CartActivity
        d.launch(MainActivity.class);
        d.tap(OATS);
        d.waitFor(GoodsDetailActivity.class);
        d.idleUntil(() -> d.find(R.id.rl_bottom) != null, 30_000);
        d.tap("购物车");
        d.waitFor(CartActivity.class);
        d.idleUntil(() -> d.shows(SOLD_OUT), 30_000);
        d.tap(inRow(SOLD_OUT, R.id.llDelect));
        d.idleUntil(() -> d.shows("购物车还是空的"), 30_000);
        d.tap("去逛逛");
        d.waitFor(MainActivity.class);
        d.idleUntil(() -> d.shows("限时团购"), 30_000);
    }

    @Test
    public void checkOutTakesTheSelectedGoods() {
        inCart("101", 2);
        inCart("301", 1);
        inCart("201", 1);
        openCartTab();
        d.tap("国内仓");
        // The storehouse tick takes 101 twice and 301 once, three pieces.
        d.idleUntil(() -> "结算(3)".equals(text(R.id.btn_commit)), 30_000);
        d.tap(R.id.btn_commit);
        d.waitFor(ConfirmOrderActivity.class);
        d.idleUntil(() -> d.shows("共3件,"), 30_000);
        assertTrue(d.shows(OATS) && d.shows(TOWELS) && !d.shows(MASK));
        assertTrue(d.shows("¥114.00")); // 2 x 42 + 30
    }
}
