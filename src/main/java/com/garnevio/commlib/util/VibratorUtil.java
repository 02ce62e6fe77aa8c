package com.garnevio.commlib.util;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

/**
 * @Description: 震动 (needs android.permission.VIBRATE)
 */
public class VibratorUtil {

    public static void vibrate(Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        if (vib != null) {
            vib.vibrate(milliseconds);
        }
    }

    /**
     * pattern: off/on durations in ms; isRepeat repeats it from the start until cancelled.
     */
    public static void vibrate(Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        if (vib != null) {
            vib.vibrate(pattern, isRepeat ? 0 : -1);
        }
    }
}
