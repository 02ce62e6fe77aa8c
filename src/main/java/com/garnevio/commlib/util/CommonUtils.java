/*
 * Small helpers for copying text to the clipboard with a toast, turning a millisecond countdown
 * into zero-padded hours, minutes and seconds joined by "$", and checking whether the Alipay
 * package is installed.
 */
package com.garnevio.commlib.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * @Description: 常用工具
 */
public class CommonUtils {

    /**
     * 复制到剪贴板, with a "复制成功" toast.
     */
    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service, nothing is copied and no toast shows.
        if (cm == null) {
            return;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * A countdown as "HH$mm$ss" (total hours, zero padded), e.g. 3725000 ms gives "01$02$05".
     */
    public static String getCountMinuteSeconds(long millis) {
        // Negative input counts as zero, and the division drops leftover milliseconds, so 1999 ms
        // shows as one second.
        long seconds = Math.max(0, millis) / 1000;
        // Hours are not capped at 24: 90000000 ms gives "25$00$00".
        return TimeUtil.getStringAppend0LessThan10((int) (seconds / 3600)) + "$"
                + TimeUtil.getStringAppend0LessThan10((int) (seconds % 3600 / 60)) + "$"
                + TimeUtil.getStringAppend0LessThan10((int) (seconds % 60));
    }

    public static boolean isAliPayInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which is the only
            // way false is reached.
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
