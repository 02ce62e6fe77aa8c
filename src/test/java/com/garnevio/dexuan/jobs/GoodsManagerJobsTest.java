package com.garnevio.dexuan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garnevio.dexuan.AppDriver;
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity;
import com.garnevio.dexuan.ui.activity.GoodsManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 28: change my selling price of a goods (GoodsManagerActivity + EditGoodsPricePop). */
@RunWith(RobolectricTestRunner.class)
public class GoodsManagerJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        AppDriver.startServer();
        driver = new AppDriver();
        driver.signIn();
        driver.launch(GoodsDetailActivity.class, new Intent().putExtra(GoodsDetailActivity.Companion.getGOODS_ID(), "101"));
        driver.idleUntil(() -> driver.shows("变价"), 30_000);
        driver.tap("变价");
        driver.waitFor(GoodsManagerActivity.class);
        driver.idleUntil(() -> driver.shows("改价"), 30_000);
    }

    @After
    public void tearDown() {
        driver.close();
        AppDriver.stopServer();
    }

    @Test
    public void changePriceWithinMinAndMarketPrice() {
        assertTrue(driver.shows("青禾 有机燕麦片 1kg") && driver.shows("¥49.00") && driver.shows("59.00"));
        driver.tap("改价");
        assertTrue(driver.shows("*售价不能低于49.00"));
        driver.type(R.id.etPrice, "48.5");
        driver.tap("确定");
        assertEquals("输入的价格超过最低限价", driver.toast());
        driver.type(R.id.etPrice, "80");
        driver.tap("确定"); // the server's rule: not above the market price
        driver.idleUntil(() -> "售价不能高于市场价¥79.00".equals(driver.toast()), 30_000);

        driver.tap("改价");
        driver.type(R.id.etPrice, "66");
        driver.tap("确定");
        driver.idleUntil(() -> driver.shows("66.00"), 30_000);
        driver.back();
        driver.waitFor(GoodsDetailActivity.class);
        driver.idleUntil(() -> driver.shows("66.00"), 30_000); // the detail reloads on return
    }

    @Test
    public void typingANameDropsTheGoodsFilter() {
        RecyclerView list = driver.find(R.id.goodsManagerRv);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(1, rows.getData().size()); // goods 101 only
        driver.type(R.id.etSearch, "澜雅");
        driver.tap("搜索");
        driver.idleUntil(() -> rows.getData().size() == 3, 30_000); // brand 澜雅's three goods
        assertTrue(driver.shows("澜雅 玻尿酸补水面膜 10片") && !driver.shows("青禾 有机燕麦片 1kg"));
    }
}
