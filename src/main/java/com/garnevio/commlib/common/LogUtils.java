/*
 * Static wrappers around android.util.Log, one per level, that split a long message into
 * consecutive pieces and log each piece under the same tag, so text beyond one log entry's size is
 * not cut off; all five methods use the same chunking loop.
 */
package com.garnevio.commlib.common;

import android.util.Log;

public class LogUtils {

    public static boolean DEBUG = false;     // 日志开关

    private static int LOG_MAXLENGTH = 4058;

    /**
     * Both tag and msg must be non-null, since length() is called on each.
     */
    public static void v(String tag, String msg) {

        int strLength = msg.length();
        int start = 0;
        // The chunk size shrinks as the tag grows: tag "App" gives 1998, so a 5000-character
        // message logs 1998, 1998, then 1004 characters.
        int end = 2001 - tag.length();
        while (strLength > end) {
            Log.v(tag, msg.substring(start, end));
            // Drop the piece just logged; start stays 0, so each pass takes the next chunk from
            // the front.
            msg = msg.substring(end);
            strLength = msg.length();
        }
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {

        int strLength = msg.length();
        int start = 0;
        int end = 2001 - tag.length();
        while (strLength > end) {
            Log.w(tag, msg.substring(start, end));
            msg = msg.substring(end);
            strLength = msg.length();
        }
        Log.w(tag, msg);
    }

    public static void i(String tag, String msg) {

        int strLength = msg.length();
        int start = 0;
        int end = 2001 - tag.length();
        while (strLength > end) {
            Log.i(tag, msg.substring(start, end));
            msg = msg.substring(end);
            strLength = msg.length();
        }
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {

        int strLength = msg.length();
        int start = 0;
        int end = 2001 - tag.length();
        while (strLength > end) {
            Log.d(tag, msg.substring(start, end));
            msg = msg.substring(end);
            strLength = msg.length();
        }
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {

        int strLength = msg.length();
        int start = 0;
        int end = 2001 - tag.length();
        while (strLength > end) {
            Log.e(tag, msg.substring(start, end));
            msg = msg.substring(end);
            strLength = msg.length();
        }
        Log.e(tag, msg);
    }
}
