/*
 * Copies a string to the system clipboard as plain text labelled DEXUAN, replacing the current
 * primary clip.
 */
package com.garnevio.dexuan.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public static void saveText2Clipboard(Context context ,String text){
        // The application context is used so no activity is held.
        ClipboardManager cm = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("DEXUAN", text);
        cm.setPrimaryClip(mClipData);
    }
}
