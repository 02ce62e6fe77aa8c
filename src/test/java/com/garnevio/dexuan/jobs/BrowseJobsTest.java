/*
 * Drives the app through browsing jobs with the AppDriver `d` from AppTest. Each test follows
 * where a tap leads: a GoodsDetailActivity whose `goods_id` extra is checked, or an H5Activity
 * whose WebView URL must begin with `base`, this test's server address. The static helpers `row`
 * and `clickable` reach views inside RecyclerView rows and banner pages. `count` reads the
 * adapter's data list. The paging tests call ShopServer.setDown(true) so that one page request
 * fails, then set it back to false and check that the same page is fetched again.
 */
package com.garnevio.dexuan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garnevio.dexuan.AppDriver;
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity;
import com.garnevio.dexuan.ui.activity.GoodsGroupBuyActivity;
import com.garnevio.dexuan.ui.activity.H5Activity;
import com.garnevio.dexuan.ui.activity.LoginActivity;
import com.garnevio.dexuan.ui.activity.MainActivity;
import com.garnevio.dexuan.ui.activity.SearchGoodsAcitivity;
import com.garnevio.stubserver.ShopServer;

import org.junit.Test;

/** The home page, its banner/ad links, all group-buy goods, goods search, brands by category. */
public class BrowseJobsTest extends AppTest {
    /**
     * Every home test starts here, waiting until a section heading has come in with the home data
     * so that later finds and taps hit a filled page.
     */
    private void openHome() {
        d.launch(MainActivity.class);
        d.idleUntil(() -> d.shows("往期活动"), 10_000);
    }

    /** The row of a list at this adapter position. */
    static View row(AppDriver d, int listId, int position) {
        RecyclerView rv = d.find(listId);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // callers pass only positions already on screen; a null would throw here at `.itemView`.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view with a click handler inside v (a banner's page). */
    static View clickable(View v) {
        // Depth-first search: v itself wins if it has a listener, then each child subtree in child
        // order; a leaf with no listener gives null, which lets the loop try the next sibling.
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    /** The goods a list holds (not its empty view or load-more footer). */
    private int count(int listId) {
        // The cast requires the list to use a BaseQuickAdapter; any other adapter throws
        // ClassCastException here.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) d.find(listId)).getAdapter()).getData().size();
    }

    private void scrollToEnd(int listId) {
        ((RecyclerView) d.find(listId)).scrollBy(0, 100_000);
        // The 100_000 pixel scroll stops at the list's end; the 300 ms idle then lets any
        // load-more request that reaching the end starts get under way before the caller checks.
        d.idle(300);
    }

    @Test
    public void browseHomePage() {
        openHome();
        assertTrue(d.shows("距离结束："));
        assertTrue(d.shows("青禾 冻干水果脆 30g*6"));
        assertTrue(d.shows("木纹 陶瓷马克杯"));
        assertTrue(d.shows("限时活动"));
        // Both images load asynchronously and are tapped next, so the test waits until each has a
        // drawable.
        d.idleUntil(() -> ((ImageView) d.find(R.id.ivBrand)).getDrawable() != null
                && ((ImageView) d.find(R.id.floatAd)).getDrawable() != null, 10_000);

        d.tap(R.id.ivBrand);
        H5Activity page = d.waitFor(H5Activity.class);
        // Comparing against `base` ties the opened page to this test's own server.
        assertTrue(((WebView) page.findViewById(R.id.webview1)).getUrl().startsWith(base + "h5/brand.html?"));
        d.back();
        d.tap(R.id.floatAd);
        d.waitFor(GoodsDetailActivity.class);
        d.idleUntil(() -> d.shows("青禾 冻干水果脆 30g*6"), 10_000);
    }

    @Test
    public void followBannerAndAdLinks() {
        openHome();
        // Row 0's ivType1 block links to a goods detail, row 1's ivType21 block to an H5 notice
        // page.
        d.tap(row(d, R.id.magicRv, 0).findViewById(R.id.ivType1));
        d.waitFor(GoodsDetailActivity.class);
        d.idleUntil(() -> d.shows("青禾 有机燕麦片 1kg"), 10_000);
        d.back();
        d.tap(row(d, R.id.magicRv, 1).findViewById(R.id.ivType21));
        H5Activity page = d.waitFor(H5Activity.class);
        assertTrue(((WebView) page.findViewById(R.id.webview1)).getUrl().startsWith(base + "h5/notice.html?showShare=1&"));
        d.back();
        // The tap goes to the first view in the banner's subtree that has a click handler, found
        // by `clickable`.
        d.tap(clickable(row(d, R.id.magicRv, 2).findViewById(R.id.cbType7)));
        d.idle(500);
        // the carousel turns by itself: its page shown then is one of goods 201, 302 or the 澜雅 page
        if (d.current() instanceof H5Activity) {
            assertTrue(((WebView) d.current().findViewById(R.id.webview1)).getUrl().startsWith(base + "h5/brand.html?brand_id=2&showShare=1&"));
        } else {
            // matches needs the whole string to fit, so "201" or "302" pass while "2010" fails.
            assertTrue(d.waitFor(GoodsDetailActivity.class).getIntent().getStringExtra("goods_id").matches("201|302"));
        }
    }

    @Test
    public void adBlocksAskForLoginAndSayWhenEnded() {
        openHome();
        // This test never signs in, so the ivType22 block sends the user to LoginActivity with a
        // toast.
        d.tap(row(d, R.id.magicRv, 1).findViewById(R.id.ivType22));
        d.waitFor(LoginActivity.class);
        assertEquals("请登录!", d.toast());
        d.back();
        d.waitFor(MainActivity.class);
        assertTrue(d.shows("活动已结束！"));
        // Row 3's block is an ended activity: its tap opens a dialog, and 好的 closes it, leaving
        // MainActivity in front.
        d.tap(row(d, R.id.magicRv, 3).findViewById(R.id.ivType21));
        assertTrue(d.shows("抱歉,活动已结束,下次早点来哦"));
        d.tap("好的");
        assertFalse(d.shows("抱歉,活动已结束,下次早点来哦"));
        assertTrue(d.current() instanceof MainActivity);
    }

    @Test
    public void seeAllGroupBuyGoods() {
        openHome();
        d.tap(R.id.llAllGroup);
        d.waitFor(GoodsGroupBuyActivity.class);
        d.idleUntil(() -> d.shows("澜雅 氨基酸洁面乳 120ml"), 10_000);
        assertTrue(d.shows("距离结束："));
        // Exactly the server's two group-buy goods, counted from the adapter's data.
        assertEquals(2, count(R.id.activeRv));
        d.tap("青禾 冻干水果脆 30g*6");
        assertEquals("102", d.waitFor(GoodsDetailActivity.class).getIntent().getStringExtra("goods_id"));
    }

    @Test
    public void searchGoodsByKeyword() {
        openHome();
        d.tap(R.id.view_search);
        d.waitFor(SearchGoodsAcitivity.class);
        d.type(R.id.etSearch, "素简");
        d.tap(R.id.tvSearch);
        // The first search page holds 12 goods; reaching the end loads a second page that adds
        // one, 13 in all, followed by the end-of-data footer.
        d.idleUntil(() -> count(R.id.recyclerview) == 12, 10_000);
        scrollToEnd(R.id.recyclerview);
        d.idleUntil(() -> count(R.id.recyclerview) == 13 && d.shows("没有更多数据了"), 10_000);
        // A second scroll brings the newly added last row on screen so it can be tapped.
        scrollToEnd(R.id.recyclerview);
        d.tap("素简 笔袋");
        assertEquals("413", d.waitFor(GoodsDetailActivity.class).getIntent().getStringExtra("goods_id"));
        d.back();

        d.type(R.id.etSearch, "没有这种商品");
        d.tap(R.id.tvSearch);
        d.idleUntil(() -> d.shows("未找到相关商品，试试其它的吧~"), 10_000);
        d.back();

        d.tap("品牌");
        // The keyword is typed with spaces around it, and the search must still find that brand's
        // three goods.
        d.type(R.id.etWords, " 澜雅 ");
        d.tap(R.id.viewSearch);
        d.waitFor(SearchGoodsAcitivity.class);
        d.idleUntil(() -> count(R.id.recyclerview) == 3, 10_000);
        assertTrue(d.shows("澜雅 修护精华水 150ml"));
    }

    @Test
    public void browseBrandsByCategory() {
        openHome();
        d.tap("品牌");
        d.idleUntil(() -> d.shows("跨境 澜雅 玻尿酸补水面膜 10片"), 10_000);
        assertEquals(3, count(R.id.goodsRv));
        d.tap("素简文具");
        // The category's list may not exist yet, so find can give null; the null check comes
        // before count, which would otherwise throw.
        d.idleUntil(() -> d.find(R.id.inviteAdRv) != null && count(R.id.inviteAdRv) >= 12, 10_000);
        d.idleUntil(() -> ((ImageView) d.find(R.id.ivHead)).getDrawable() != null, 10_000);
        // Scrolling to the end pulls the next page, which holds the goods tapped below.
        scrollToEnd(R.id.inviteAdRv);
        d.idleUntil(() -> d.shows("素简 笔袋"), 10_000);
        d.tap("素简 笔袋");
        assertEquals("413", d.waitFor(GoodsDetailActivity.class).getIntent().getStringExtra("goods_id"));
        d.back();
        d.tap("今日推荐");
        assertTrue(d.shows("木纹 陶瓷马克杯"));
    }

    /** A page of a brand's goods that fails to come is asked for again, not skipped. */
    @Test
    public void failedBrandGoodsPageIsAskedForAgain() {
        openHome();
        d.tap("品牌");
        d.idleUntil(() -> d.shows("素简文具"), 10_000);
        d.tap("素简文具");
        // Waiting for exactly 12 means the first page is complete before the server goes down, so
        // the failing request is the second page.
        d.idleUntil(() -> d.find(R.id.inviteAdRv) != null && count(R.id.inviteAdRv) == 12, 10_000);
        ShopServer.setDown(true);
        scrollToEnd(R.id.inviteAdRv);
        d.idleUntil(() -> d.shows("加载失败，请点我重试"), 10_000);
        ShopServer.setDown(false);
        d.tap("加载失败，请点我重试");
        // 13 rows after the retry mean the failed second page was fetched again; a skipped page
        // would leave 12 or jump to a later one.
        d.idleUntil(() -> count(R.id.inviteAdRv) == 13, 10_000);
    }

    /** A page of search results that fails to come is asked for again on the next pull. */
    @Test
    public void failedSearchPageIsAskedForAgain() {
        // KEY_WORDS starts the search straight away, without going through the home page.
        d.launch(SearchGoodsAcitivity.class, new Intent().putExtra(SearchGoodsAcitivity.KEY_WORDS, "素简"));
        d.idleUntil(() -> count(R.id.recyclerview) == 12, 10_000);
        ShopServer.setDown(true);
        scrollToEnd(R.id.recyclerview);
        // Here the failure shows as a toast, not as a retry footer.
        d.idleUntil(() -> "数据获取失败".equals(d.toast()), 10_000);
        ShopServer.setDown(false);
        ((RecyclerView) d.find(R.id.recyclerview)).scrollBy(0, -500);
        // The upward scroll just before lets this scroll reach the end again, which starts a new
        // load-more for the page that failed.
        scrollToEnd(R.id.recyclerview);
        d.idleUntil(() -> count(R.id.recyclerview) == 13 && d.shows("没有更多数据了"), 10_000);
    }

    @Test
    public void signedInCardsShowShareEarningsAndCostPrice() {
        openHome();
        d.tap("品牌");
        d.idleUntil(() -> d.shows("木纹 陶瓷马克杯"), 10_000);
        assertFalse(d.shows("拿货价"));
        assertFalse(d.shows("分享赚"));
        // Closing the app before signing in makes the next launch build the home page again with
        // the session.
        d.close();

        d.signIn();
        openHome();
        assertTrue(d.shows("分享赚¥1.90"));
        d.tap("品牌");
        d.idleUntil(() -> d.shows("拿货价：¥42.00"), 10_000);
        assertTrue(d.shows("分享赚¥17.00"));
    }
}
