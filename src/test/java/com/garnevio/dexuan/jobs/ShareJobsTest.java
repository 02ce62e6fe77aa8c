/*
 * Drives the goods detail screen for goods 101 through its share and customer-service actions, and
 * checks toasts, dialogs and the files saved to the album. Each test starts signed in on that
 * screen. The poster test reads the QR code back out of each saved JPEG through the qr helper and
 * expects the goods share address for shop 1001. Native graphics mode is needed because the
 * posters are drawn to real pixels and then decoded again.
 */
package com.garnevio.dexuan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.recyclerview.widget.RecyclerView;

import com.garnevio.commlib.preview.PicSavaUtil;
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity;
import com.bumptech.glide.Glide;
import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;

/** Share goods as a WeChat link or as posters, and the customer-service QR. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // posters are drawn and read back
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareJobsTest extends AppTest {
    @Before
    public void setUp() {
        d.signIn();
        // The goods id goes in as a string extra, under the key exposed by the activity's
        // companion.
        d.launch(GoodsDetailActivity.class, new Intent().putExtra(GoodsDetailActivity.Companion.getGOODS_ID(), "101"));
        // The screen counts as loaded once the bottom bar rl_bottom can be found; the tests tap
        // buttons inside it.
        d.idleUntil(() -> d.find(R.id.rl_bottom) != null, 30_000);
    }

    /** reads the QR code in a saved image as a phone's scanner does: harder, with a second binarizer, then at half size */
    private static String qr(File image) throws Exception {
        // The file is decoded at full size first. The second attempt uses a copy at half width and
        // half height, rounded down, so a 720x1280 image is also tried at 360x640.
        Bitmap b = BitmapFactory.decodeFile(image.getPath());
        // Holds the most recent decode failure so it can be rethrown once all four attempts have
        // failed.
        ReaderException last = null;
        for (Bitmap at : new Bitmap[]{b, Bitmap.createScaledBitmap(b, b.getWidth() / 2, b.getHeight() / 2, true)}) {
            int[] px = new int[at.getWidth() * at.getHeight()];
            at.getPixels(px, 0, at.getWidth(), 0, 0, at.getWidth(), at.getHeight());
            LuminanceSource source = new RGBLuminanceSource(at.getWidth(), at.getHeight(), px);
            // Both binarizers read the same luminance source; for each size, hybrid thresholding
            // is tried before the global histogram one.
            for (Binarizer binarizer : new Binarizer[]{new HybridBinarizer(source), new GlobalHistogramBinarizer(source)}) {
                try {
                    // The first successful decode returns at once, so later sizes and binarizers
                    // are tried only after failures.
                    return new QRCodeReader().decode(new BinaryBitmap(binarizer), Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
                } catch (ReaderException e) {
                    last = e;
                }
            }
        }
        // This is reached only when every size and binarizer pair threw, so last holds the failure
        // of the half-size global histogram attempt.
        throw last;
    }

    @Test
    public void shareLinkEndsAtWechat() {
        d.tap("分享");
        d.idleUntil(() -> d.shows("生成海报"), 30_000);
        d.tap("微信好友");
        // With no WeChat present, the link share ends in a toast saying WeChat is not installed,
        // and the share sheet with its poster button closes.
        assertEquals("该手机没有安装微信", d.toast());
        assertFalse(d.shows("生成海报"));
    }

    @Test
    public void postersCarryTheShareQrAndSaveToTheAlbum() throws Exception {
        d.tap("分享");
        d.idleUntil(() -> d.shows("生成海报"), 30_000);
        d.tap("生成海报");
        RecyclerView posters = d.find(R.id.posterRv);
        // Rows are tapped by index, so both the adapter count and the attached child count must
        // reach two first.
        d.idleUntil(() -> posters.getAdapter().getItemCount() == 2 && posters.getChildCount() == 2, 30_000);

        d.tap(posters.getChildAt(1)); // both ticked now
        d.tap("朋友圈");
        // Moments refuses more than one image, and the dialog stays open so that saving can
        // follow.
        assertEquals("微信朋友圈暂不支持多图分享", d.toast());
        d.tap("保存相册");
        assertEquals("图片已保存相册", d.toast());
        // A successful save closes the poster dialog.
        assertNull(d.find(R.id.posterRv));

        // getSavaPath with null still gives the album directory that the saves went to.
        File album = new File(PicSavaUtil.getSavaPath(null));
        // Both posters, g101a and g101b, must encode this same address, carrying the goods id and
        // shop id 1001.
        String shareUrl = base + "h5/goods.html?goods_id=101&shop_id=1001";
        assertEquals(shareUrl, qr(new File(album, "g101a.jpg")));
        assertEquals(shareUrl, qr(new File(album, "g101b.jpg")));
    }

    @Test
    public void postersNeedOneTicked() {
        d.tap("分享");
        d.idleUntil(() -> d.shows("生成海报"), 30_000);
        d.tap("生成海报");
        RecyclerView posters = d.find(R.id.posterRv);
        d.idleUntil(() -> posters.getChildCount() == 2, 30_000);
        d.tap(posters.getChildAt(0)); // the pre-ticked first one
        d.tap("保存相册");
        // With nothing ticked, the save is refused with a toast asking to select a poster, and the
        // dialog stays open.
        assertEquals("请先选中画报", d.toast());
        assertNotNull(d.find(R.id.posterRv));
    }

    @Test
    public void customerServiceQrSavesToTheGallery() throws Exception {
        d.tap("客服");
        // as a user sees the code before saving it: the pop's image load (the same request, joined) is done
        Thread load = new Thread(() -> {
            try {
                Glide.with(RuntimeEnvironment.getApplication()).asBitmap().load(R.drawable.ic_kefu_code).submit().get();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // submit().get() blocks, so the load runs on its own thread; join waits at most 30 seconds
        // for it.
        load.start();
        load.join(30_000);
        d.idle(200);
        d.tap("保存二维码");
        assertEquals("保存成功，请去微信扫码添加客服", d.toast());
        // The pop closes once the save succeeds.
        assertFalse(d.shows("保存二维码"));
        File album = new File(PicSavaUtil.getSavaPath(null));
        d.idleUntil(() -> {
            // Exactly one kefu*.jpg file must exist and decode to a bitmap. This is checked inside
            // idleUntil rather than asserted once.
            File[] saved = album.listFiles((dir, name) -> name.startsWith("kefu") && name.endsWith(".jpg"));
            return saved != null && saved.length == 1 && BitmapFactory.decodeFile(saved[0].getPath()) != null;
        }, 30_000);
    }
}
