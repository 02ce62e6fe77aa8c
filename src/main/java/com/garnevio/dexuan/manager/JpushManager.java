/*
 * Sets up JPush at application start and binds the device to the stored shop id as an alias. There
 * are two alias paths. setNewAlias and delNewAlias use the sequence-number API. setAlias uses a
 * callback: when the result code is 6002 and the device is online, mAliasCallback asks mHandler to
 * retry after a delay. The handler retries through setAliasAndTags with the same callback, so the
 * callback and handler feed each other until a result other than 6002 arrives.
 */
package com.garnevio.dexuan.manager;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.garnevio.commlib.common.Constant;
import com.garnevio.commlib.user.UserInfo;
import com.garnevio.commlib.user.UserInfoManager;
import com.garnevio.commlib.util.AppUtil;
import com.garnevio.dexuan.App;
import com.garnevio.jpushlib.ExampleUtil;

import java.util.Set;

public class JpushManager {

    //推送标记
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static JpushManager ourInstance = new JpushManager();

    public static JpushManager getInstance() {
        return ourInstance;
    }


    private JpushManager() {}

    public void resumePush(Context context){
        JPushInterface.resumePush(context);
    }

    public void setNewAlias(Context context, String shopId){
        //为推送加上备用
        //参数中的sequence请使用自定义的序列
        JPushInterface.setAlias(context, Constant.INSTANCE.getJPUSH_SEQUENCE(), shopId);
    }

    public void delNewAlias(){
        //删除Alias方法如下
        JPushInterface.deleteAlias(AppUtil.INSTANCE.getApplicationContext(), Constant.INSTANCE.getJPUSH_SEQUENCE());
    }

    /**
     * Unlike setNewAlias, this path reports its result to mAliasCallback, which is what makes the
     * retry loop possible.
     */
    public void setAlias(String alias) {

        JPushInterface.setAlias(AppUtil.INSTANCE,alias,mAliasCallback);
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002://失败
                    if (ExampleUtil.isConnected(AppUtil.INSTANCE)) {//连接成功
                        // The alias travels as msg.obj with a 6000 ms delay (1000 * 6). A retry
                        // that again returns 6002 while connected schedules another one. Code 0,
                        // any other code, or having no connection ends the loop.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 6);
                    }
                    break;
            }
        }
    };

    /**
     * Built with the Looper of whichever thread creates the singleton. Returning false lets
     * Handler.handleMessage also run after this callback.
     */
    private final Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case MSG_SET_ALIAS:
                JPushInterface.setAliasAndTags(AppUtil.INSTANCE, (String) msg.obj, null, mAliasCallback);
                break;
        }
        return false;
    });

    public void initOnApplication(App context){
        //初始化极光推送
        JPushInterface.setDebugMode(false);
        // The SDK must be initialised before an alias is set. The shop id becomes the alias only
        // when a user is already stored.
        JPushInterface.init(context.getApplicationContext());

        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if(userInfo!=null){
            //为推送加上备用的别名
            JpushManager.getInstance().setNewAlias(context, userInfo.getShop_id());
        }
    }

}
