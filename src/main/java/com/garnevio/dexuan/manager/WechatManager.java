/*
 * Wraps the WeChat OpenSDK in one process-wide instance: it creates an IWXAPI with the configured
 * app id, checks that WeChat is installed, and sends image, web page, video, mini-program and
 * authorisation requests. Each of those paths except the multi-image share first calls
 * isWxInstalled. They then load a bitmap through GlideUtils.createBitmap and call sendReq only
 * from that callback, so the request goes out after the public method has returned.
 * sharePicsToFriend instead resolves or downloads images on an IO thread, turns them into content
 * or file URIs, and opens the system share sheet on the main thread. The instance keeps the first
 * Context it was given and the last scene chosen in sharePic.
 */
package com.garnevio.dexuan.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.garnevio.commlib.common.Constant;
import com.garnevio.commlib.common.ImgUtil;
import com.garnevio.commlib.interf.OnSusseccListener;
import com.garnevio.commlib.preview.PicSavaUtil;
import com.garnevio.commlib.util.AppUtil;
import com.garnevio.commlib.util.GlideUtils;
import com.garnevio.commlib.util.KotlinUtilKt;
import com.garnevio.dexuan.ui.activity.WechatAuthActivity;
import com.garnevio.dexuan.utils.WechatUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WechatManager {
    private final IWXAPI wxapi;
    private final Context mContext;
    /**
     * Kept across calls because the instance is shared; sharePic only overwrites it for
     * targetScene 0, 1 or 2, so any other value reuses the previous call's scene.
     */
    private int mTargetScene = 0;// 微信分享作用的对象，好友还是朋友圈，默认好友

    /**
     * Only reached through getInstance, so the API object is created once for the process.
     */
    private WechatManager(Context context) {
        wxapi = WXAPIFactory.createWXAPI(context, Constant.INSTANCE.getWEIXIN_APP_ID());
        mContext = context;
    }

    private static volatile WechatManager manager = null;

    // 多线程安全的单例模式
    public static WechatManager getInstance(Context context) {
        // Double-checked locking: the volatile field publishes the fully built instance to other
        // threads, and the inner check stops two threads that both saw null from creating two
        // instances. The Context from the first call is kept and contexts passed later are
        // ignored.
        if (manager == null) {
            synchronized (WechatManager.class) {
                if (manager == null) {
                    manager = new WechatManager(context);
                }
            }
        }
        return manager;
    }

    public IWXAPI getWxapi() {
        return wxapi;
    }

    /**
     * 微信授权
     */
    public void wechatAuth(WechatAuthListener listener) {
        // Returns after the toast shown by isWxInstalled, and the listener receives no callback in
        // that case.
        if (!isWxInstalled()) return;
        WechatAuthActivity.start(mContext, listener);
    }


    /**
     * 将文件转为图片缓存，并进行分享
     *
     */
    public Disposable sharePicsToFriend(List<String> urls, int type) {
        // Collects only downloaded copies; it is filled on the IO thread inside the first map and
        // read by the subscriber only after toList has emitted.
        ArrayList<File> fileArrayList = new ArrayList<>();
        return Observable.fromIterable(urls)
                .map(s -> {
                    // Remote URLs are fetched and re-encoded as JPEG at quality 100, and anything
                    // else is treated as an existing local path and passed through. For example, a
                    // URL ending in /a/b.png is saved as b.JPEG in the save directory, replacing
                    // an earlier file of that name.
                    if (s.startsWith("http")) {
                        Bitmap bitmap = PicSavaUtil.returnBitMap(s);
                        // A failed download yields an empty string, which the following filter
                        // discards along with paths that do not decode as images.
                        if (bitmap == null) return "";
                        String sub_file = s.substring(s.lastIndexOf("/") + 1);
                        String local_name = sub_file.split("\\.")[0];
                        String savePath = PicSavaUtil.getSavaPath(mContext);
                        File appDir = new File(savePath);
                        if (!appDir.exists()) {
                            appDir.mkdir();
                        }
                        String fileName = local_name + ".JPEG";
                        File file = new File(appDir, fileName);
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                        fileArrayList.add(file);
                        if (file.isFile()) {
                            return file.getAbsolutePath();
                        }
                    } else {
                        return s;
                    }

                    return "";
                })
                .filter(s -> s != null && s.length() > 0 && BitmapFactory.decodeFile(s) != null)
                .map(s -> {
                    final File file = new File(s);
                    Uri uri = null;
                    // From Android N onward a plain file URI cannot be given to another app, so
                    // the image is first inserted into MediaStore and its content URI is used. If
                    // that insert returns null, the file URI is the fallback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String urlString = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                        if (urlString != null) {
                            uri = Uri.parse(urlString);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                    } else {
                        uri = Uri.fromFile(file);
                    }

                    return uri;
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uris -> {
                    // Receives the whole URI list at once on the main thread; an empty list still
                    // opens the share sheet with no streams attached.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    // NEW_TASK lets startActivity work when mContext is not an Activity, and the
                    // grant flags let the receiving app read the content URIs.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList<? extends Parcelable>) uris);

                    shareIntent.setType("image/*");

                    // Points the intent at WeChat's image share screen; on Meizu devices the
                    // component is left unset, so the chooser lists any app that accepts images.
                    ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");

                    //单独判断并兼容魅族手机
                    if (!Build.BRAND.toLowerCase().contains("meizu")) {
                        shareIntent.setComponent(componentName);
                    }
                    mContext.startActivity(Intent.createChooser(shareIntent, "dexuanshare"));
                    // Only downloaded copies that MediaStore now holds are deleted; a copy shared by
                    // its file URI stays for the target app, and local paths passed in are left alone.
                    for (int i = 0; i < fileArrayList.size(); i++) {
                        if (!uris.contains(Uri.fromFile(fileArrayList.get(i)))) fileArrayList.get(i).delete();
                    }
                }, e -> KotlinUtilKt.toast("分享失败"));
    }

    /**
     * 分享图片
     *
     */
    public void sharePic(String path, int targetScene) {
        if (!isWxInstalled()) return;
        // Maps the caller's 0, 1 and 2 codes to WeChat's session, timeline and favourite scenes.
        if (targetScene == ShareEntity.SHARE_FRIEND) {
            mTargetScene = SendMessageToWX.Req.WXSceneSession;
        } else if (targetScene == ShareEntity.SHARE_CIRCLE) {
            mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (targetScene == 2) {
            mTargetScene = SendMessageToWX.Req.WXSceneFavorite;
        }
       
        // The request is built only when the bitmap arrives, and onSuccess does nothing.
        GlideUtils.createBitmap(AppUtil.INSTANCE, path, new OnSusseccListener() {
            @Override
            public void onSuccess(boolean aBoolean) {

            }

            @Override
            public void onGetBitmap(Bitmap source) {
                //大图缩小
                if (source.getWidth() > 1000) {
                    // Halves both sides of an image wider than 1000 px; for example, 1500×900
                    // becomes 750×450.
                    source = Bitmap.createScaledBitmap(source, source.getWidth() / 2, source.getHeight() / 2, true);
                }
                //初始化WXImageObject和WXMediaMessage对象
                WXImageObject imgObj = new WXImageObject(source);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                //设置缩略图
                if (source.getWidth() > 200 && source.getHeight() > 200) {
                    // Divides both sides by the longer side over 200, using integer division, so
                    // the thumbnail's longer side lands near 200 px. Continuing the example,
                    // 750/200 = 3 and the thumbnail is 250×150.
                    int maxPropotion = source.getHeight() >= source.getWidth() ? source.getHeight() / 200 : source.getWidth() / 200;
                    if (!source.isRecycled()) {
                        msg.setThumbImage(Bitmap.createScaledBitmap(source, source.getWidth() / maxPropotion, source.getHeight() / maxPropotion, true));
                    }
                }
                // The source is recycled only after the image object and the thumbnail have been
                // built from it.
                source.recycle();
                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");//transaction字段用于唯一标识一个请求
                req.message = msg;
                req.scene = mTargetScene;
                //调用api接口发送数据到微信
                wxapi.sendReq(req);
            }
        });


    }

    /**
     * 分享网页
     *
     * @param shareEntity
     */
    public void shareUrl(ShareEntity shareEntity) {
        if (!isWxInstalled()) return;
        // A friend share that carries mini-program data is sent as a mini-program card instead of
        // a web page.
        if (shareEntity.shareGoal == ShareEntity.SHARE_FRIEND && shareEntity.obj instanceof MiniProgramShareEntity) {
            MiniProgramShareEntity miniProgramShareEntity = (MiniProgramShareEntity) shareEntity.obj;
            shareMiniProgram(miniProgramShareEntity);
            return;
        }


       
        //设置url
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareEntity.shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareEntity.title;
        msg.description = shareEntity.content;
        GlideUtils.createBitmap(AppUtil.INSTANCE, shareEntity.imageurl, new OnSusseccListener() {
            @Override
            public void onSuccess(boolean aBoolean) {

            }

            @Override
            public void onGetBitmap(Bitmap source) {
                // The cover is forced to 150×150 whatever its aspect ratio and converted to bytes
                // for thumbData, and shareGoal is passed through unchanged as the scene value.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(source, 150, 150, true);
                msg.thumbData = WechatUtil.bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = shareEntity.shareGoal;
                wxapi.sendReq(req);
            }
        });

    }

    /**
     * 分享视频
     *
     * @param shareEntity
     */
    public void shareVedio(ShareEntity shareEntity) {
        // Follows the same flow as shareUrl but wraps the link in a WXVideoObject, with
        // shareEntity.shareGoal again used directly as the scene.
        if (!isWxInstalled()) return;
        //设置url
        WXVideoObject videoObject = new WXVideoObject();
        videoObject.videoUrl = shareEntity.shareUrl;
        WXMediaMessage msg = new WXMediaMessage(videoObject);
        msg.title = shareEntity.title;
        msg.description = shareEntity.content;
        GlideUtils.createBitmap(AppUtil.INSTANCE, shareEntity.imageurl, new OnSusseccListener() {
            @Override
            public void onSuccess(boolean aBoolean) {

            }

            @Override
            public void onGetBitmap(Bitmap source) {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(source, 150, 150, true);
                msg.thumbData = WechatUtil.bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("video");
                req.message = msg;
                req.scene = shareEntity.shareGoal;
                wxapi.sendReq(req);
            }
        });

    }

    /**
     * 直接打开微信
     */
    public void launchWechat() {
        // Unlike the share methods, this does not check that WeChat is installed first.
        wxapi.openWXApp();
    }

    /**
     * 检测是否安装了微信,未安装：弹出未安装微信提示
     *
     */
    public boolean isWxInstalled() {
        // A false result always comes with a toast, so callers just return without further
        // feedback.
        boolean wxAppInstalled = wxapi.isWXAppInstalled();
        if (!wxAppInstalled) {
            KotlinUtilKt.toast("该手机没有安装微信");
            return false;
        }
        return true;
    }


    /**
     * 分享小程序
     *
     * @param entity
     */
    public void shareMiniProgram(MiniProgramShareEntity entity) {
        // Overwrites the caller's miniprogramType with the release value before building the
        // object, so a test or preview type set by the caller does not reach WeChat here.
        if (!isWxInstalled()) return;
        // 分享为正式版
        entity.miniprogramType = MiniProgramShareEntity.MINIPTOGRAM_TYPE_RELEASE;
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();

        miniProgram.webpageUrl = entity.webpageUrl; // 兼容低版本的网页链接
        miniProgram.miniprogramType = entity.miniprogramType;// 正式版:0，测试版:1，体验版:2
        miniProgram.userName = entity.userName;     // 小程序原始id
        miniProgram.path = entity.path;            //小程序页面路径

        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = entity.title;
        msg.description = entity.content;
        // 小程序消息封面图片
        GlideUtils.createBitmap(AppUtil.INSTANCE, entity.imgThum, new OnSusseccListener() {
            @Override
            public void onSuccess(boolean aBoolean) {

            }

            @Override
            public void onGetBitmap(Bitmap source) {
                // ImgUtil.getBitmap sizes the cover using 400 and 320, and a mini-program-specific
                // byte conversion builds thumbData. The scene is always a chat session, whatever
                // the caller chose.
                Bitmap thumbBmp = ImgUtil.getBitmap(source, 400, 320);
                msg.thumbData = WechatUtil.bmpToByteArrayForWXMiniProgram(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("miniProgram");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;  // 表示分享给好友
                wxapi.sendReq(req);
            }
        });
    }

    /**
     * 启动微信小程序
     *
     * @param entity
     */
    public void launchMiniProgram(MiniProgramShareEntity entity) {
        // Like shareMiniProgram, this resets the passed entity to the release type before sending,
        // which changes the caller's object.
        if (!isWxInstalled()) return;
        // 正式版
        entity.miniprogramType = MiniProgramShareEntity.MINIPTOGRAM_TYPE_RELEASE;
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = entity.userName;  // 小程序原始Id
        req.path = entity.path;            // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = entity.miniprogramType;// 可选打开开发版，体验版和正式版
        wxapi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Type "img" gives "img" followed by the current millisecond count, and null gives the
        // count alone; two calls with the same type in the same millisecond get the same
        // transaction.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Passed to WechatAuthActivity.start; nothing in this class calls these methods.
     */
    public interface WechatAuthListener {
        void onStart();

        void onComplete(Map<String, String> data, int errCode);

        void onErr(int errCode, String errorMsg);

        void onCancle(int errCode);
    }

    /**
     * Data holder for web page and video shares, and for the mini-program detour in shareUrl.
     */
    public static class ShareEntity {

        public final static int SHARE_FRIEND = 0;
        public final static int SHARE_CIRCLE = 1;



        public String content = "";  //分享文字
        public Object imageurl;      //分享缩略图片
        public String shareUrl = "";   //分享链接地址
        public String title = "";      //分享标题
        public String type = "0";      //分享类型

        /**
         * shareUrl and shareVedio use this directly as the WeChat scene, and shareUrl compares it
         * with SHARE_FRIEND to decide whether to send a mini-program card.
         */
        public int shareGoal = 0;      //分享目标场景：分享朋友；分享朋友圈
        /**
         * Only a MiniProgramShareEntity changes behaviour; any other value is ignored.
         */
        public Object obj;             //分享给好友时使用的小程序参数
    }

    /**
     * Holds mini-program card and launch parameters; by default it targets the main mini-program's
     * user name and falls back to the upgrade web page.
     */
    public static class MiniProgramShareEntity {
       
        //老固定量分享小程序参数，首页和福利小程序
        public final static String INDEX_MINIPROGRAM_PATH = "pages/index/index?parentCode=";
        /**
         * These path constants end with an empty query value, so a code must be appended before
         * use.
         */
        public final static String WELFARE_MINIPROGRAM_PATH = "pages/myMore/welfare/welfare?parentCode=";
        public final static String QINGYIMEI_MINIPROGRAM_USERNAME = "YOUR_MINIPROGRAM_USERNAME";
        public final static String WELFARE_MINIPROGRAM_USERNAME = "YOUR_WELFARE_MINIPROGRAM_USERNAME";
        /**
         * Contains $1, $2 and $3 placeholders that nothing in this class replaces.
         */
        public final static String GOODS_DETAIL_MINIPROGRAM_PATH = "pages/goods/goodsDetail/goodsDetail?goodsId=$1&parentCode=$2&customer_id=$3";
        public final static String QING_SCHOOL_VIDEO_INFO_MINIPROGRAM_PATH = "pages/other/courseDetail/courseDetail?courseId=";



        public final static String DEFAULT_WEBPAGEURL = "https://shop.example/pages/app/toWechatUpgrade/toWechatUpgrade";



        public final static int MINIPTOGRAM_TYPE_RELEASE = 0;  //正式版
        public final static int MINIPROGRAM_TYPE_TEST = 1;      //测试版
        public final static int MINIPROGRAM_TYPE_PREVIEW = 2;   //预览版


        public String webpageUrl = DEFAULT_WEBPAGEURL;   //兼容低版本微信分享
        public String userName = QINGYIMEI_MINIPROGRAM_USERNAME;  //小程序原始id
        public String path = "";
        public Object imgThum = "";
        public String title = "";
        public String content = "";
        public int miniprogramType = MINIPTOGRAM_TYPE_RELEASE; //0,正式版；1、测试版；2、体验版；
        public boolean withShareTicket;
    }
}
