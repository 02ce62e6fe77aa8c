package com.garnevio.commlib.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * @Description: 状态栏颜色与字体颜色
 */
public class StatusBarUtil {

    /**
     * Colours the status bar; alpha (0-255) darkens the colour by that much black, 0 keeps it.
     */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        float a = 1 - alpha / 255f;
        window.setStatusBarColor(Color.argb(Color.alpha(color), (int) (Color.red(color) * a),
                (int) (Color.green(color) * a), (int) (Color.blue(color) * a)));
    }

    /**
     * 暗色字体: dark status bar icons and text, for light bar colours (API 23+).
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
