// Stand-in for JPush's cn.jpush.android.api.CustomPushNotificationBuilder (JPush SDK is not served):
// the custom notification layout and icons the app registers; the offline stand-in shows no pushes.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {
    /** icon shown in the custom layout */
    public int layoutIconDrawable;
    /** small icon in the status bar */
    public int statusBarDrawable;
    public String developerArg0;

    public CustomPushNotificationBuilder(Context context, int layout, int layoutIconId, int layoutTitleId, int layoutContentId) {
    }
}
