/*
 * Follows the app from start to the home screen: privacy terms and guide on SplashActivity, the
 * cached splash ad and its countdown, MainActivity's permission request, version checks set up
 * with ShopServer.publishVersion, the home pop-up ad, the bottom tabs and the double-back exit.
 * What carries over between launches lives in SPUtil preferences (showPrivacy, isFirst, show_img,
 * homeLink). Tests set those keys to skip earlier stages, and relaunch restarts the app so they
 * are read again. Most waits run on the app's idle clock. settle and
 * backTwiceWithinTwoSecondsExits depend on real time instead.
 */
package com.garnevio.dexuan.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.garnevio.commlib.bottombar.MainBottomBarItemView;
import com.garnevio.commlib.common.MyCountDownTimer;
import com.garnevio.commlib.util.SPUtil;
import com.garnevio.dexuan.AppDriver;
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity;
import com.garnevio.dexuan.ui.activity.GuideActivity;
import com.garnevio.dexuan.ui.activity.H5Activity;
import com.garnevio.dexuan.ui.activity.LoginActivity;
import com.garnevio.dexuan.ui.activity.MainActivity;
import com.garnevio.dexuan.ui.activity.SplashActivity;
import com.garnevio.stubserver.ShopServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Privacy terms, splash ad, permissions, app update, home pop-up ad, bottom tabs, exit. */
public class LaunchJobsTest extends AppTest {
    /**
     * Order matters: the permission test compares this array element by element with what
     * MainActivity requested.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app again from its launcher screen, as after the user closed it. */
    private void relaunch() {
        d.close();
        d.launch(SplashActivity.class);
    }

    private void grantAll() {
        // Granted through the application shadow, so later permission checks in the app succeed.
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    // ---- privacy terms

    @Test
    public void acceptingPrivacyTermsOpensTheGuideAndIsNotAskedAgain() {
        // A fresh install shows the terms. Accepting saves showPrivacy as false, which the
        // relaunch then reads.
        d.launch(SplashActivity.class);
        d.idleUntil(() -> d.shows("同意"), 30_000);
        d.tap("同意");
        d.waitFor(GuideActivity.class); // a fresh install's first launch
        assertEquals(false, SPUtil.get(app, "showPrivacy", true));

        relaunch();
        d.idle(400); // past the terms' 500 ms delay, before the splash's 1 s
        assertTrue(d.current() instanceof SplashActivity);
        // Had the flag not been saved, the decline button would be back within these 400 ms.
        assertFalse(d.shows("不同意"));
    }

    // ---- guide

    @Test
    public void guideShowsUntilASplashCountdownHasRun() {
        // With the terms already accepted, the first launch still goes to the guide, while the
        // relaunch goes straight to main.
        SPUtil.put(app, "showPrivacy", false);
        d.launch(SplashActivity.class);
        d.waitFor(GuideActivity.class);
        relaunch();
        d.waitFor(MainActivity.class);
    }

    @Test
    public void decliningPrivacyTermsEndsTheAppAndAsksAgainNextTime() {
        d.launch(SplashActivity.class);
        d.idleUntil(() -> d.shows("不同意"), 30_000);
        d.tap("不同意");
        // Declining kills the process, seen through ShadowProcess, and leaves the flag unset, so
        // the relaunch shows the terms again.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        relaunch();
        d.idleUntil(() -> d.shows("不同意"), 30_000);
    }

    // ---- splash ad

    /**
     * With the terms accepted earlier, a launch fetches the server's splash ad and caches it for
     * the next launch, which shows it.
     */
    private void launchWithCachedSplashAd() {
        SPUtil.put(app, "showPrivacy", false);
        SPUtil.put(app, "isFirst", false); // past the first launch, which shows the guide
        d.launch(SplashActivity.class);
        // This launch has no cached ad yet; it fetches and saves one, then moves on to main.
        d.waitFor(MainActivity.class);
        relaunch();
        // The second launch shows the ad cached by the first, with its skip control.
        d.idleUntil(() -> d.shows("跳过"), 30_000);
    }

    @Test
    public void splashAdCountsDownAndSkipOpensMain() {
        launchWithCachedSplashAd();
        // show_img holds the ad picture URL saved by the first launch.
        assertTrue(((String) SPUtil.get(app, "show_img", "")).endsWith("img/splash_750x1334.png"));
        d.idleUntil(() -> d.shows("2 跳过"), 3_000); // the countdown's own time
        assertTrue(d.current() instanceof SplashActivity);
        // tvTime is the countdown-and-skip label. Tapping it leaves before the countdown ends.
        d.tap(R.id.tvTime);
        d.waitFor(MainActivity.class);
    }

    @Test
    public void splashAdLeadsToMainWhenItsTimeIsUp() {
        launchWithCachedSplashAd();
        // After one idle second the ad is still up; waitFor then lets the countdown run out into
        // main.
        d.idle(1_000);
        assertTrue(d.current() instanceof SplashActivity);
        d.waitFor(MainActivity.class);
    }

    /** The splash's countdown: its last wait ends at the stop time, not a whole interval later. */
    @Test
    public void countdownFinishesOnTime() {
        // A one-element array lets the anonymous timer write the finish time from inside its
        // callback.
        long[] finishedAt = {0};
        new MyCountDownTimer(1500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finishedAt[0] = SystemClock.elapsedRealtime();
            }
        }.start();
        long start = SystemClock.elapsedRealtime();
        // With a 1500 ms span and 1000 ms ticks, one tick falls at 1000 ms and the finish must
        // follow at 1500, not at 2000. Idling 1600 ms reaches the first time but not the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(1500, finishedAt[0] - start);
    }

    /**
     * Waits, the app's clock standing still (the ad's countdown with it), until the app's
     * background work made the condition true; fails after 30 s.
     */
    private void settle(BooleanSupplier condition) {
        // The deadline uses System.nanoTime, real time, because the app's clock does not move
        // here.
        for (long end = System.nanoTime() + 30_000_000_000L; !condition.getAsBoolean(); ) {
            assertTrue("timed out; screen:\n" + d.screen(), System.nanoTime() < end);
            // Runs main-looper tasks that are already due without advancing the shadow clock. The
            // 10 ms real sleep gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void tappingTheSplashAdOpensItsGoods() {
        launchWithCachedSplashAd();
        settle(() -> d.find(R.id.image).hasOnClickListeners()); // once the server named the ad's target
        d.tap(R.id.image);
        GoodsDetailActivity detail = d.waitFor(GoodsDetailActivity.class);
        // The ad's target is goods 101, passed on as the goods_id extra.
        assertEquals("101", detail.getIntent().getStringExtra("goods_id"));
    }

    // ---- permissions

    @Test
    public void mainAsksForItsPermissionsAndExplainsWhenDenied() {
        // MainActivity asks for all four permissions as soon as it launches.
        MainActivity main = (MainActivity) d.launch(MainActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertNotNull(asked);
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);

        for (String group : new String[]{"STORAGE", "PHONE", "CAMERA"}) { // as on a device
            PermissionGroupInfo info = new PermissionGroupInfo();
            info.name = "android.permission-group." + group;
            info.labelRes = android.R.string.unknownName;
            shadowOf(app.getPackageManager()).addPermissionGroupInfo(info);
        }
        // With the rationale flag set for every permission, the denied result below leads to the
        // explanation dialog.
        for (String p : PERMISSIONS) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        int[] denied = new int[PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The result is delivered by hand with every entry denied, since Robolectric shows no
        // system prompt.
        main.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, denied);
        d.idleUntil(() -> d.shows("该应用缺少以下必要的权限,否则应用将无法正常使用"), 30_000);
        ShadowActivity.PermissionsRequest first = asked;
        // Confirming the dialog asks again, so the last recorded request is a new object.
        d.tap("确定");
        asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(asked != first);

        grantAll();
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so this reports every
        // permission granted. No dialog is left afterwards.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        d.idle(500);
        assertFalse(d.shows("确定"));
        assertTrue(d.current() instanceof MainActivity);
    }

    // ---- app update

    @Test
    public void forcedUpdateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        // Against the optional-update tests only the second argument differs, "1" here and "0"
        // there.
        ShopServer.publishVersion("102", "1", "0");
        grantAll();
        d.launch(MainActivity.class);
        d.idleUntil(() -> d.shows("立即更新"), 30_000);
        assertFalse(d.shows("以后再说"));
        List<View> roots = d.roots();
        // The newest window root is the dialog. BACK pressed and released on it must leave the
        // dialog open, as checked next.
        View dialog = roots.get(roots.size() - 1);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        d.idle(300);
        assertTrue(d.shows("立即更新"));

        d.tap("立即更新");
        // d.external collects intents sent outside the app. The last one being ACTION_VIEW means
        // the downloaded APK was handed to the installer.
        d.idleUntil(() -> !d.external.isEmpty() && Intent.ACTION_VIEW.equals(last().getAction()), 30_000);
        Intent install = last();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK goes out by content URI through the app's file provider, and the saved file
        // equals the server's bytes.
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        File apk = new File(app.getExternalFilesDir("download"), "dexuan-102.apk");
        assertArrayEquals(ShopServer.apk("dexuan-102.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void optionalUpdateCanBePutOffAndThenShowsTheHomeAd() {
        ShopServer.publishVersion("102", "0", "0");
        grantAll();
        d.launch(MainActivity.class);
        d.idleUntil(() -> d.shows("以后再说"), 30_000);
        d.tap("以后再说");
        // Putting the update off closes the dialog, and the home pop-up ad follows.
        assertFalse(d.shows("立即更新"));
        d.idleUntil(() -> d.find(R.id.iv_ad) != null, 30_000);
    }

    @Test
    public void optionalUpdateDownloadsInTheBackgroundAndOpensTheInstaller() {
        ShopServer.publishVersion("102", "0", "0");
        grantAll();
        d.launch(MainActivity.class);
        d.idleUntil(() -> d.shows("以后再说"), 30_000);
        // Accepting the optional update closes the dialog at once while the download runs in the
        // background.
        d.tap("立即更新");
        assertFalse(d.shows("以后再说"));
        d.idleUntil(() -> !d.external.isEmpty() && Intent.ACTION_VIEW.equals(last().getAction()), 30_000);
        assertEquals("application/vnd.android.package-archive", last().getType());
    }

    @Test
    public void updateBelowTheOldestSupportedVersionIsForced() {
        // Only the third argument differs from the optional case, and that alone removes the
        // put-off button.
        ShopServer.publishVersion("102", "0", "102");
        grantAll();
        d.launch(MainActivity.class);
        d.idleUntil(() -> d.shows("立即更新"), 30_000);
        assertFalse(d.shows("以后再说"));
    }

    @Test
    public void failedUpdateDownloadSaysSoAndClosesTheDialog() {
        ShopServer.publishVersion("102", "1", "0");
        grantAll();
        d.launch(MainActivity.class);
        d.idleUntil(() -> d.shows("立即更新"), 30_000);
        // The server stops after the dialog is up, so only the download fails; the dialog then
        // closes with a toast.
        AppDriver.stopServer();
        d.tap("立即更新");
        d.idleUntil(() -> "下载失败".equals(d.toast()), 30_000);
        assertFalse(d.shows("立即更新"));
    }

    private Intent last() {
        // Throws when nothing has been sent outside the app, which is why callers test d.external
        // for emptiness first.
        return d.external.get(d.external.size() - 1);
    }

    // ---- home pop-up ad

    @Test
    public void homeAdPopsUpAndOpensItsPage() {
        grantAll();
        d.launch(MainActivity.class);
        d.idleUntil(() -> d.find(R.id.iv_ad) != null, 30_000);
        // The ad's card opens its web page, whose URL carries showShare=1.
        d.tap(R.id.cardview);
        H5Activity page = d.waitFor(H5Activity.class);
        assertTrue(page.getIntent().getStringExtra(H5Activity.Companion.getURL()).endsWith("h5/notice.html?showShare=1"));
    }

    @Test
    public void homeAdClosesWithItsExitIcon() {
        grantAll();
        d.launch(MainActivity.class);
        d.idleUntil(() -> d.find(R.id.iv_ad) != null, 30_000);
        // The exit icon removes the ad view without leaving main.
        d.tap(R.id.iv_exit);
        assertNull(d.find(R.id.iv_ad));
        assertTrue(d.current() instanceof MainActivity);
    }

    // ---- bottom tabs

    @Test
    public void freeTabsOpenAndCartAndMeAskForLogin() {
        // Signed out, the home, brand and news tabs open in place, while cart and me lead to
        // login.
        d.launch(MainActivity.class);
        d.idleUntil(() -> d.shows("限时团购"), 30_000);
        d.tap("品牌");
        d.idleUntil(() -> d.shows("今日推荐"), 30_000);
        d.tap("动态");
        d.idleUntil(() -> d.shows("系统公告"), 30_000);
        d.tap("购物车");
        d.waitFor(LoginActivity.class);
        assertEquals("请登录!", d.toast());
        d.back();
        d.waitFor(MainActivity.class);
        d.tap("我的");
        d.waitFor(LoginActivity.class);
    }

    @Test
    public void signedInCartAndMeTabsShowTheirPages() {
        // Signed in, cart and me show their pages inside main.
        d.signIn();
        d.launch(MainActivity.class);
        d.tap("购物车");
        d.idleUntil(() -> d.shows("结算(0)"), 30_000);
        d.tap("我的");
        d.idleUntil(() -> d.shows("店铺管理"), 30_000);
        assertTrue(d.current() instanceof MainActivity);
    }

    /** The colour drawn at the centre of a tab's icon. */
    private int iconColour(int tab) {
        // Draws the icon into a bitmap of its own size and reads the centre pixel. The icon must
        // be laid out, since a zero width or height makes createBitmap throw.
        ImageView icon = ((MainBottomBarItemView) d.find(tab)).getIconImageView();
        Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(drawn));
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
    }

    /** The bar takes the server's icons (the selected 首页 its select_icon, 品牌 its default_icon) and keeps 品牌's link. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the icons' pixels are read
    public void bottomBarShowsTheServersIconsAndKeepsItsLink() throws IOException {
        int selected, plain;
        // The reference colours are the first pixels of the two images, fetched straight from the
        // server. A tab counts as loaded once its centre pixel matches.
        try (InputStream on = new URL(base + "img/tabbar_selected_72x72.png").openStream();
             InputStream off = new URL(base + "img/tabbar_normal_72x72.png").openStream()) {
            selected = BitmapFactory.decodeStream(on).getPixel(0, 0);
            plain = BitmapFactory.decodeStream(off).getPixel(0, 0);
        }
        d.launch(MainActivity.class);
        d.idleUntil(() -> iconColour(R.id.indexView) == selected && iconColour(R.id.classifyView) == plain, 30_000);
        // homeLink is the brand tab's link as saved in preferences.
        assertEquals(base + "h5/brand.html", SPUtil.get(app, "homeLink", ""));
    }

    // ---- exit

    /** MainActivity times the presses with System.currentTimeMillis(), the real clock here. */
    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        Activity main = d.launch(MainActivity.class);
        d.pressBack();
        assertEquals("再按一次退出程序", d.toast());
        assertFalse(main.isFinishing());
        // Real time past two seconds, so the second press counts as a new first press and toasts
        // again. ShadowToast.reset clears the old toast so the check sees the new one.
        Thread.sleep(2_100);
        ShadowToast.reset();
        d.pressBack();

        assertEquals("再按一次退出程序", d.toast());
        assertFalse(main.isFinishing());
        // The third press comes right after the second, inside the window, and finishes main.
        d.pressBack();
        assertTrue(main.isFinishing() || main.isDestroyed());
    }
}
