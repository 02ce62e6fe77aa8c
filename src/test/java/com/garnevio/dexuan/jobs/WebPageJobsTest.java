/*
 * Opens H5Activity pages and drives the page bridge by calling the JsInterface registered as
 * android directly. It then checks the loaded address, the screens opened, toasts and the intents
 * sent out of the app. The tests cover session parameters added to the shop's own addresses,
 * outside addresses going to the browser, bridge types that need sign-in, types that open screens,
 * saving pictures, and handing a photo back to the page script. ImageChooser stands in for an
 * image file input here and in UnlinkedScreensJobsTest.
 */
package com.garnevio.dexuan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import com.garnevio.commlib.preview.PicSavaUtil;
import com.garnevio.commlib.preview.PrePictureActivity;
import com.garnevio.commlib.user.UserInfoManager;
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity;
import com.garnevio.dexuan.ui.activity.H5Activity;
import com.garnevio.dexuan.ui.activity.LoginActivity;
import com.garnevio.dexuan.ui.activity.MainActivity;
import com.garnevio.dexuan.ui.activity.OrderListActivity;
import com.garnevio.dexuan.ui.activity.PlayActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** In-app web pages (H5Activity): URL parameters and the page bridge android.tapApp(json). */
public class WebPageJobsTest extends AppTest {
    private H5Activity openPage(String url) {
        // The address goes in as the URL extra, and the activity is read back as the current one
        // right after launch.
        d.launch(H5Activity.class, new Intent().putExtra(H5Activity.Companion.getURL(), url));
        return (H5Activity) d.current();
    }

    private static String url(Activity page) {
        // getUrl returns the address the web view holds, after the activity has added or replaced
        // its parameters.
        return ((WebView) page.findViewById(R.id.webview1)).getUrl();
    }

    /** What the page's script does: android.tapApp(JSON.stringify({...})). */
    private void tapApp(String json) {
        // The bridge is taken from the current activity's web view, so an H5 page must be in
        // front.
        WebView web = d.current().findViewById(R.id.webview1);
        ((H5Activity.JsInterface) shadowOf(web).getJavascriptInterface("android")).tapApp(json);
        d.idle(600);
    }

    @Test
    public void useInAppWebPage() {
        d.signIn();
        d.launch(MainActivity.class);
        d.idleUntil(() -> d.shows("往期活动"), 10_000);
        // The brand image on the main screen opens the brand page with source, token, version and
        // invite_shop_id 1001 added.
        d.tap(R.id.ivBrand);
        H5Activity page = d.waitFor(H5Activity.class);
        assertEquals(base + "h5/brand.html?source=Android&token=" + UserInfoManager.getInstance().getToken()
                + "&version=101&invite_shop_id=1001", url(page));

        // Type 1 opens goods detail with its id as goods_id; type 13 goes to the main screen.
        tapApp("{\"type\":\"1\",\"id\":\"203\"}");
        assertEquals("203", d.waitFor(GoodsDetailActivity.class).getIntent().getStringExtra("goods_id"));
        d.back();
        d.waitFor(H5Activity.class);
        tapApp("{\"type\":\"13\"}");
        d.waitFor(MainActivity.class);
    }

    @Test
    public void pageAddressCarriesTheCurrentSession() {
        d.signIn();
        String token = UserInfoManager.getInstance().getToken();
        // Existing parameters are replaced in place: source=ios becomes Android, oldtoken becomes
        // the current token, and a stays. The missing invite_shop_id and version are appended.
        assertEquals(base + "h5/notice.html?a=1&source=Android&token=" + token + "&invite_shop_id=1001&version=101",
                url(openPage(base + "h5/notice.html?a=1&source=ios&token=oldtoken")));
        d.close();
        // a short value that also stands elsewhere in the address, and an empty one
        assertEquals(base + "h5/notice.html?version=101&token=" + token + "&source=Android&invite_shop_id=1001",
                url(openPage(base + "h5/notice.html?version=1&token=")));
        d.close();

        // After user data is cleared, token and invite_shop_id are still added, but empty.
        UserInfoManager.getInstance().clearData();
        assertEquals(base + "h5/notice.html?a=1&source=Android&invite_shop_id=&token=&version=101",
                url(openPage(base + "h5/notice.html?a=1")));
    }

    @Test
    public void outsideAddressesOpenInTheBrowserWithoutTheSession() {
        d.signIn();
        H5Activity page = openPage(base + "h5/brand.html");
        WebView web = page.findViewById(R.id.webview1);
        // Type 11 with another site's src stays on this page and sends an ACTION_VIEW intent for
        // that address.
        tapApp("{\"type\":\"11\",\"src\":\"https://www.example.org/page?a=1\"}");
        assertSame(page, d.current());
        Intent browser = d.external.get(d.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/page?a=1", browser.getDataString());

        // links the user follows: another site goes to the browser, the shop's own page loads here
        WebViewClient client = shadowOf(web).getWebViewClient();
        // For followed links, shouldOverrideUrlLoading returns true in both cases. Another site
        // goes to the browser while this page stays, and the shop's own page loads here exactly as
        // given, with nothing added.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.org/other"));
        d.idle(100);
        assertEquals("https://www.example.org/other", d.external.get(d.external.size() - 1).getDataString());
        assertTrue(url(page).startsWith(base + "h5/brand.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, base + "h5/notice.html"));
        assertEquals(base + "h5/notice.html", url(page));
        d.close();

        // an address of another site opened in the app (as an ad's link) carries no session
        assertEquals("https://www.example.org/page?a=1", url(openPage("https://www.example.org/page?a=1")));
    }

    @Test
    public void pageShareLinkDropsTheSession() {
        d.signIn();
        H5Activity page = openPage(base + "h5/notice.html?token=1");
        // Type 16 opens the share sheet. Its share address empties token and sets source to H5,
        // followed by invite_shop_id.
        tapApp("{\"type\":\"16\"}");
        d.idleUntil(() -> d.shows("微信好友"), 10_000);
        String shared = page.getShareEntity().shareUrl;
        assertTrue(shared, shared.startsWith(base + "h5/notice.html?token=&source=H5&invite_shop_id="));
    }

    /** A page's file input: an answer with no single picture (a multiple choice) still answers the page. */
    @Test
    public void fileChooserAnswersThePageWithoutASinglePicture() {
        H5Activity page = openPage(base + "h5/notice.html");
        WebView web = page.findViewById(R.id.webview1);
        List<Uri[]> answers = new ArrayList<>();
        // onShowFileChooser returns true when it takes the request.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, new ImageChooser()));
        d.idle(300);
        Intent several = new Intent();
        several.setClipData(ClipData.newRawUri("", Uri.parse("content://media/external/images/media/1")));
        several.getClipData().addItem(new ClipData.Item(Uri.parse("content://media/external/images/media/2")));
        // Two clip items are not a single picture: the callback runs once with null, and the page
        // stays in front.
        d.answerExternal(Activity.RESULT_OK, several);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertSame(page, d.current());
    }

    /** What a page's <input type="file" accept="image/*"> asks for. */
    static class ImageChooser extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            // Multiple mode, image types, no capture, and no title or file hint; createIntent asks
            // for openable images through GET_CONTENT.
            return MODE_OPEN_MULTIPLE;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        }
    }

    @Test
    public void bridgeCallsThatNeedSignInOpenLogin() {
        openPage(base + "h5/brand.html");
        // When signed out, types 2, 6 and 16 each open login with a sign-in toast; back returns to
        // the page before the next type is tried.
        for (String type : new String[]{"2", "6", "16"}) {
            tapApp("{\"type\":\"" + type + "\",\"id\":\"101\"}");
            d.waitFor(LoginActivity.class);
            assertEquals("请登录!", d.toast());
            d.back();
            d.waitFor(H5Activity.class);
        }
    }

    @Test
    public void bridgeOpensAppScreens() {
        d.signIn();
        openPage(base + "h5/brand.html");
        // Type 3 opens goods detail with its id, as type 1 does.
        tapApp("{\"type\":\"3\",\"id\":\"302\"}");
        assertEquals("302", d.waitFor(GoodsDetailActivity.class).getIntent().getStringExtra("goods_id"));
        d.back();
        tapApp("{\"type\":\"11\",\"src\":\"" + base + "h5/notice.html\"}");
        // Type 11 with an own-site src opens a new H5 page with the session appended; type 18
        // returns to the brand page.
        assertTrue(url(d.waitFor(H5Activity.class)).startsWith(base + "h5/notice.html?source=Android"));
        tapApp("{\"type\":\"18\"}");
        d.idleUntil(() -> url(d.current()).startsWith(base + "h5/brand.html"), 10_000);
        // Type 15 with app_type 3 opens the order list on its to-be-shipped state.
        tapApp("{\"type\":\"15\",\"app_type\":\"3\",\"app_url\":\"\"}");
        assertEquals("待发货", d.waitFor(OrderListActivity.class).getIntent().getStringExtra(OrderListActivity.Companion.getSTATE()));
        d.back();
        // Type 17 previews the picture; type 5 opens the player, whose video must be set to the
        // given address and started.
        tapApp("{\"type\":\"17\",\"src\":\"" + base + "img/g101a.png\"}");
        d.waitFor(PrePictureActivity.class);
        d.back();
        tapApp("{\"type\":\"5\",\"src\":\"" + base + "img/g101a.png\",\"video\":\"" + base + "video/g101.mp4\"}");
        PlayActivity play = d.waitFor(PlayActivity.class);
        ShadowVideoView video = shadowOf(GoodsDetailJobsTest.first(play.getWindow().getDecorView(), VideoView.class));
        assertEquals(base + "video/g101.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        d.back();
        d.idleUntil(() -> d.current() instanceof H5Activity, 10_000);
        // Type 12 goes to the main screen.
        tapApp("{\"type\":\"12\"}");
        d.waitFor(MainActivity.class);
    }

    @Test
    public void bridgeSavesPicturesAndHandsAPhotoToThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        H5Activity page = openPage(base + "h5/notice.html");
        // Type 9 saves the picture to the album as a JPEG under its own name.
        tapApp("{\"type\":\"9\",\"src\":\"" + base + "img/poster_300x300.png\"}");
        d.idleUntil(() -> "图片已保存相册".equals(d.toast()), 10_000);
        assertTrue(new File(PicSavaUtil.getSavaPath(page), "poster_300x300.jpg").length() > 0);

        // Type 14 opens the picker. The chosen 8 by 8 PNG goes back to page script through
        // cameraCallback as a base64 PNG data URL, with the slash escaped as \/ in the JSON.
        tapApp("{\"type\":\"14\"}");
        d.waitFor(MatisseActivity.class);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        d.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        d.waitFor(H5Activity.class);
        WebView web = page.findViewById(R.id.webview1);
        d.idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript())
                .startsWith("javascript:cameraCallback({\"img\":\"data:image\\/png;base64,iVBOR"), 10_000);
        // a picture that can no longer be read
        tapApp("{\"type\":\"14\"}");
        d.waitFor(MatisseActivity.class);
        // A picture file that no longer exists gives a failure toast, and no loading text is left
        // on screen.
        d.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo.getParent(), "gone.png"))));
        d.waitFor(H5Activity.class);
        d.idleUntil(() -> "图片处理失败".equals(d.toast()), 10_000);
        assertFalse(d.shows("正在加载..."));

        // Type 7 needs WeChat, so it ends in the not-installed toast.
        tapApp("{\"type\":\"7\",\"src\":\"" + base + "img/poster_300x300.png\"}");
        assertEquals("该手机没有安装微信", d.toast());
    }
}
