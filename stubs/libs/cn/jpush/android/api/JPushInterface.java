// Stand-in for JPush's cn.jpush.android.api.JPushInterface (JPush SDK is not served): an offline push
// service. It keeps init/resume/alias/tags/notification builders as local state and answers alias and
// tag requests with success (code 0) on the main thread; no push message ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JPushInterface {
    static boolean debugMode;
    static Context appContext;
    static boolean stopped;
    static String alias;
    static Set<String> tags;
    static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        stopped = false;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    /** sequence-numbered form: the result would go to the app's JPush receiver, which the offline stand-in never calls */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        setAliasAndTags(context, newAlias, null, callback);
    }

    /** null tags leave the tags as they are */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
        alias = newAlias;
        if (newTags != null) tags = newTags;
        if (callback != null) {
            Set<String> current = tags;
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, newAlias, current));
        }
    }

    public static void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
        builders.put(id, builder);
    }
}
