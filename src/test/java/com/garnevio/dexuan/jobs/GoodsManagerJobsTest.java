/*
 * Tests changing a goods' selling price and the price manager's paged, searchable list. setUp
 * signs in, opens goods 101's detail and from there the manager, so every test starts on the
 * manager with its first rows loaded. The list is read through its BaseQuickAdapter data.
 * ShopServer.setDown switches the server off and on to make one page fail.
 */
package com.garnevio.dexuan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity;
import com.garnevio.dexuan.ui.activity.GoodsManagerActivity;
import com.garnevio.stubserver.ShopServer;

import org.junit.Before;
import org.junit.Test;

/** Change my selling price of a goods (GoodsManagerActivity + EditGoodsPricePop). */
public class GoodsManagerJobsTest extends AppTest {
    @Before
    public void setUp() {
        d.signIn();
        d.launch(GoodsDetailActivity.class, new Intent().putExtra(GoodsDetailActivity.Companion.getGOODS_ID(), "101"));
        // Waits of 30 s, since the detail and the manager each load from the server first.
        d.idleUntil(() -> d.shows("变价"), 30_000);
        d.tap("变价");
        d.waitFor(GoodsManagerActivity.class);
        d.idleUntil(() -> d.shows("改价"), 30_000);
    }

    @Test
    public void changePriceWithinMinAndMarketPrice() {
        assertTrue(d.shows("青禾 有机燕麦片 1kg") && d.shows("¥49.00") && d.shows("59.00"));
        d.tap("改价");
        assertTrue(d.shows("*售价不能低于49.00"));
        // 48.5 is below the 49.00 limit the dialog states, so the app rejects it itself. 80 gets
        // past the app and is refused by the server, whose toast names the 79.00 market price.
        d.type(R.id.etPrice, "48.5");
        d.tap("确定");
        assertEquals("输入的价格超过最低限价", d.toast());
        d.type(R.id.etPrice, "80");
        d.tap("确定"); // the server's rule: not above the market price
        d.idleUntil(() -> "售价不能高于市场价¥79.00".equals(d.toast()), 30_000);

        d.tap("改价");
        // 66 lies between 49.00 and 79.00, so it is saved and shows both in the list and, after
        // back, on the reloaded detail.
        d.type(R.id.etPrice, "66");
        d.tap("确定");
        d.idleUntil(() -> d.shows("66.00"), 30_000);
        d.back();
        d.waitFor(GoodsDetailActivity.class);
        d.idleUntil(() -> d.shows("66.00"), 30_000); // the detail reloads on return
    }

    /** A page of the list that fails to come is asked for again, not skipped. */
    @Test
    public void failedPageIsAskedForAgain() {
        RecyclerView list = d.find(R.id.goodsManagerRv);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        d.type(R.id.etSearch, "素简");
        d.tap("搜索");
        // The first page brings 12 rows. Scrolling far down while the server is down makes the
        // next page fail, which shows the retry row.
        d.idleUntil(() -> rows.getData().size() == 12, 30_000);
        ShopServer.setDown(true);
        list.scrollBy(0, 100_000);
        d.idleUntil(() -> d.shows("加载失败，请点我重试"), 10_000);
        ShopServer.setDown(false);
        // With the server back, the retry asks for the same page, and the count reaching 13 shows
        // the row came instead of being skipped.
        d.tap("加载失败，请点我重试");
        d.idleUntil(() -> rows.getData().size() == 13, 10_000);
    }

    @Test
    public void typingANameDropsTheGoodsFilter() {
        RecyclerView list = d.find(R.id.goodsManagerRv);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(1, rows.getData().size()); // goods 101 only
        // A typed brand replaces the goods-101 filter the manager opened with, so the list
        // switches to that brand's goods.
        d.type(R.id.etSearch, "澜雅");
        d.tap("搜索");
        d.idleUntil(() -> rows.getData().size() == 3, 30_000); // brand 澜雅's three goods
        assertTrue(d.shows("澜雅 玻尿酸补水面膜 10片") && !d.shows("青禾 有机燕麦片 1kg"));
    }
}
