/*
 * Drives the goods detail screen through the shared driver d from AppTest. Each test opens a
 * detail by goods id, waits for a marker text, then checks prices, buttons, the intro web page's
 * address, the picture viewer, the video player or the clipboard. openDetail is what lets a test
 * read the detail's views: the screen fills in only after its data arrives, so the helper waits
 * for the goods name first. Robolectric plays no media and runs no window transitions. So
 * watchGoodsVideo ends the enter transition by hand, and videoResumesAtItsSavedProgress fires the
 * prepared callback itself.
 */
package com.garnevio.dexuan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.garnevio.commlib.user.UserInfoManager;
import com.garnevio.commlib.preview.PrePictureActivity;
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.entity.resp.VideoBean;
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity;
import com.garnevio.dexuan.ui.activity.MainActivity;
import com.garnevio.dexuan.ui.activity.PlayActivity;
import com.garnevio.dexuan.utils.JumpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Goods detail, its pictures full screen, its video, copying its name. */
public class GoodsDetailJobsTest extends AppTest {
    /**
     * Launches the detail with the goods_id extra and waits up to 10 s for the name to show, so
     * callers get a filled-in screen. The cast assumes the detail is still the current activity.
     */
    private GoodsDetailActivity openDetail(String goodsId, String name) {
        d.launch(GoodsDetailActivity.class, new Intent().putExtra("goods_id", goodsId));
        d.idleUntil(() -> d.shows(name), 10_000);
        return (GoodsDetailActivity) d.current();
    }

    /**
     * Depth-first, pre-order search. A view is tested before its children, and the first child
     * subtree that yields a match wins. Returns null when nothing in the tree is of the type.
     */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = first(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Robolectric runs no window transitions: the shared-element enter transition is ended as the system would. */
    private static void endEnterTransition(Activity a) throws ReflectiveOperationException {
        // Calls onTransitionEnd on every listener held in the transition's private mListeners
        // list.
        Transition t = a.getWindow().getSharedElementEnterTransition();
        Field listeners = Transition.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        // The list is copied before the loop, so a listener that removes itself when told of the
        // end does not change the list being walked.
        for (Object l : new ArrayList<>((List<?>) listeners.get(t))) ((Transition.TransitionListener) l).onTransitionEnd(t);
    }

    @Test
    public void viewGoodsDetail() {
        // Reaches the detail by tapping the goods on the home list rather than by intent, so the
        // list's click path is covered too.
        d.launch(MainActivity.class);
        d.idleUntil(() -> d.shows("青禾 冻干水果脆 30g*6"), 10_000);
        d.tap("青禾 冻干水果脆 30g*6");
        GoodsDetailActivity detail = d.waitFor(GoodsDetailActivity.class);
        // The countdown label only appears with the loaded detail, so the checks after it read a
        // filled-in screen.
        d.idleUntil(() -> d.shows("距离活动结束"), 10_000);
        assertTrue(d.shows("限时拼团"));
        assertTrue(d.shows("29.90"));
        assertTrue(d.shows("国内仓"));
        assertTrue(d.shows("¥8.00 (满99.00包邮)"));
        // Signed out: no self-purchase price, cart disabled while buy stays enabled, and the intro
        // URL ends with an empty token.
        assertTrue(d.shows("自购价：--"));
        assertFalse(d.find(R.id.btn_add_cart).isEnabled());
        assertTrue(d.find(R.id.btn_now_buy).isEnabled());
        assertEquals(base + "h5/goods.html?goods_id=102&token=", ((WebView) detail.findViewById(R.id.goodsWebViewB)).getUrl());
    }

    @Test
    public void detailFollowsStockSignInAndMissingGoods() {
        // Goods 103 is sold out, which disables both purchase buttons.
        openDetail("103", "青禾 坚果礼盒 750g");
        assertTrue(d.shows("商品已售罄"));
        assertFalse(d.find(R.id.btn_now_buy).isEnabled());
        assertFalse(d.find(R.id.btn_add_cart).isEnabled());
        d.close();

        // After signing in, the price line shows a figure and the intro URL carries the signed-in
        // user's token.
        d.signIn();
        openDetail("101", "青禾 有机燕麦片 1kg");
        assertTrue(d.shows("自购价：42.00"));
        assertTrue(d.shows("17.00"));
        assertTrue(((WebView) d.current().findViewById(R.id.goodsWebViewB)).getUrl()
                .endsWith("goods_id=101&token=" + UserInfoManager.getInstance().getToken()));
        d.close();

        // An unknown id makes the detail close itself; the wait ends once no activity is current.
        d.launch(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "999"));
        d.idleUntil(() -> d.current() == null, 10_000);
    }

    @Test
    public void viewImagesFullScreen() {
        GoodsDetailActivity detail = openDetail("201", "澜雅 玻尿酸补水面膜 10片");
        // The banner opens the picture viewer on the first of two pictures, shown as 1/2.
        d.tap(BrowseJobsTest.clickable(d.find(R.id.convenientBanner)));
        d.waitFor(PrePictureActivity.class);
        assertTrue(d.shows("1/2"));
        d.back();
        d.waitFor(GoodsDetailActivity.class);

        // the intro page's picture calls the page bridge with its address
        GoodsDetailActivity.JsInterface page = (GoodsDetailActivity.JsInterface)
                shadowOf((WebView) detail.findViewById(R.id.goodsWebViewB)).getJavascriptInterface("android");
        // Calls the bridge method directly, as the intro page would. A viewer opened this way
        // shows no counter but still receives the images extra.
        page.tapApp(base + "img/g201b.png");
        PrePictureActivity full = d.waitFor(PrePictureActivity.class);
        assertFalse(d.shows("1/2"));
        assertNotNull(full.getIntent().getParcelableArrayListExtra("images"));
    }

    @Test
    public void watchGoodsVideo() throws Exception {
        openDetail("101", "青禾 有机燕麦片 1kg");
        // the video comes first in the gallery
        d.tap(BrowseJobsTest.clickable(d.find(R.id.convenientBanner)));
        PlayActivity play = d.waitFor(PlayActivity.class);
        // Must come before the checks, since the video's start state is asserted only after the
        // enter transition has ended.
        endEnterTransition(play);
        ShadowVideoView video = shadowOf(first(play.getWindow().getDecorView(), VideoView.class));
        assertEquals(base + "video/g101.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        d.back();
        d.waitFor(GoodsDetailActivity.class);
    }

    /** A video opened with a saved progress (a percentage) goes there once its length is known. */
    @Test
    public void videoResumesAtItsSavedProgress() {
        GoodsDetailActivity detail = openDetail("101", "青禾 有机燕麦片 1kg");
        VideoBean bean = new VideoBean();
        bean.setUrl(base + "video/g101.mp4");
        // Progress is a percentage: with the 200 000 ms duration set below, 30 means a seek to 60
        // 000 ms.
        bean.setProgress(30);
        JumpUtils.INSTANCE.goToVideoPlayer(detail, null, bean, false);
        PlayActivity play = d.waitFor(PlayActivity.class);
        VideoView view = first(play.getWindow().getDecorView(), VideoView.class);
        // The duration is set before onPrepared is fired by hand, because the seek is worked out
        // from it; the shadow never prepares media itself.
        shadowOf(view).setDuration(200_000);
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertEquals(60_000, view.getCurrentPosition());
    }

    @Test
    public void copyGoodsName() {
        openDetail("202", "澜雅 氨基酸洁面乳 120ml");
        // A long press on the name copies it. idle(300) lets the handler and toast run before the
        // clipboard and toast are read.
        d.find(R.id.tv_name).performLongClick();
        d.idle(300);
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("澜雅 氨基酸洁面乳 120ml", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", d.toast());
    }
}
