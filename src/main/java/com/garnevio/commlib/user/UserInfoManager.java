/*
 * Keeps the session in memory fields and mirrors every change into one SharedPreferences file.
 * getInstance creates the single shared instance, and initOnApplicationCreate opens the file and
 * loads the four stored values. Each setter updates memory first and then calls save, while
 * clearData empties both memory and the file.
 */
package com.garnevio.commlib.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garnevio.commlib.util.AppUtil;
import com.garnevio.commlib.util.GsonUtil;

/**
 * The session: token, shop id, level and the user, kept in SharedPreferences. Until
 * initOnApplicationCreate has run (other processes never run it) the values live in memory only.
 */
public class UserInfoManager {

    private static final String SP_NAME = "user_info";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_SHOP_ID = "shop_id";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_USER = "user";

    private static UserInfoManager sInstance;

    private SharedPreferences mSp;
    private String token = "";
    private String shopId = "";
    private String level = "";
    private UserInfo userInfo;

    /**
     * Synchronized, so two threads asking at the same moment cannot each build an instance.
     */
    public static synchronized UserInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserInfoManager();
        }
        return sInstance;
    }

    /**
     * Loads the stored session and makes the application the app-wide Context (AppUtil).
     */
    public void initOnApplicationCreate(Context context) {
        AppUtil.INSTANCE.attach(context);
        // mSp is set before the reads below and before any save can write to the file.
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        token = mSp.getString(KEY_TOKEN, "");
        shopId = mSp.getString(KEY_SHOP_ID, "");
        level = mSp.getString(KEY_LEVEL, "");
        // The whole user comes back from one JSON string; if parsing yields null, getUserInfo
        // supplies an empty object later.
        userInfo = GsonUtil.parseJson(mSp.getString(KEY_USER, ""), UserInfo.class);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        save(KEY_TOKEN, token);
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
        save(KEY_SHOP_ID, shopId);
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
        save(KEY_LEVEL, level);
    }

    /**
     * Never null: an empty UserInfo when none is stored.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // This new object is not saved; changes to it reach the file only when it is passed to
            // setUserInfo.
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    //保存用户信息
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        save(KEY_USER, GsonUtil.toJsonStr(userInfo));
    }

    public boolean isLogin() {
        // Signed in means the manager's token is non-empty; TextUtils.isEmpty also treats null as
        // empty.
        return !TextUtils.isEmpty(token);
    }

    /**
     * Logout: forgets the whole session.
     */
    public void clearData() {
        token = "";
        shopId = "";
        level = "";
        userInfo = null;
        if (mSp != null) {
            // clear() empties the whole user_info file, not just these four keys, and apply writes
            // the change in the background.
            mSp.edit().clear().apply();
        }
    }

    private void save(String key, String value) {
        if (mSp != null) {
            // apply updates the in-memory preferences at once and writes them to disk
            // asynchronously.
            mSp.edit().putString(key, value).apply();
        }
    }
}
