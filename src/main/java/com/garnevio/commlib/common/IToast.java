/*
 * Shows a toast whose view is built from a Config: centred white text in a translucent dark
 * rounded box, placed in the middle of the screen. Calls made off the main thread are reposted to
 * the main looper. The single static toast is cancelled before a new one is shown, so only the
 * latest message stays up. Builder fills a Config whose defaults are 14 sp text and 4 dp corners.
 */
package com.garnevio.commlib.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.garnevio.commlib.util.AppUtil;

/**
 * @Description: 自定义样式的toast (white text on a rounded dark box), shown through the
 * application context, so callers need no Context. Safe to call from any thread; a new toast
 * replaces the one still showing.
 */
public class IToast {

    private static Toast sToast;

    public static void showShort(String msg, Config config) {
        show(msg, config, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg, Config config) {
        show(msg, config, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final Config config, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The same arguments run again on the main thread, where the view and the toast are
            // built.
            new Handler(Looper.getMainLooper()).post(() -> show(msg, config, duration));
            return;
        }
        Context context = AppUtil.INSTANCE.getApplicationContext();
        float density = context.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(context);
        tv.setText(msg);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize);
        tv.setGravity(Gravity.CENTER);
        int h = (int) (16 * density), v = (int) (10 * density);
        tv.setPadding(h, v, h, v);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        // cornerRadius is in dp, so it is scaled by density: 4 dp at density 3 gives 12 px.
        bg.setCornerRadius(config.cornerRadius * density);
        tv.setBackground(bg);
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = new Toast(context);
        sToast.setView(tv);
        sToast.setDuration(duration);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.show();
    }

    /**
     * 样式: text size in sp, corner radius in dp.
     */
    public static class Config {
        private int textSize = 14;
        private int cornerRadius = 4;
    }

    public static class Builder {
        private final Config config = new Config();

        public Builder setTextSize(int sp) {
            config.textSize = sp;
            return this;
        }

        public Builder setCornerRadius(int dp) {
            config.cornerRadius = dp;
            return this;
        }

        /**
         * Returns the same Config each time, so setter calls made afterwards on this Builder also
         * change the configs it already returned.
         */
        public Config build() {
            return config;
        }
    }
}
