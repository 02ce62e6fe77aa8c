/*
 * Shows a modal progress dialog built in code: a spinner and an optional message in a dark rounded
 * box, styled by R.style.myDialog. A static field holds the dialog on screen. showLoading first
 * dismisses the previous one, and cancelLoading dismisses it and forgets it. Touches outside never
 * close the dialog; the back key can close it only when cancelable is true.
 */
package com.garnevio.commlib.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnevio.commlib.R;

/**
 * @Description: 加载中对话框. One shared dialog: showLoading replaces the one showing,
 * cancelLoading dismisses it. A null or finishing Activity shows nothing.
 */
public class LoadingView extends Dialog {

    private static LoadingView sLoadingView;

    public LoadingView(Context context, int theme) {
        super(context, theme);
    }

    public static void showLoading(Activity context, String msg, boolean cancelable) {
        // A finishing Activity cannot host a new window, so nothing is shown then.
        if (context == null || context.isFinishing()) {
            return;
        }
        cancelLoading();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (18 * density);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (110 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        // A null or empty message leaves just the spinner.
        if (!TextUtils.isEmpty(msg)) {
            TextView tv = new TextView(context);
            tv.setText(msg);
            tv.setTextColor(Color.WHITE);
            tv.setPadding(0, (int) (10 * density), 0, 0);
            box.addView(tv);
        }
        sLoadingView = new LoadingView(context, R.style.myDialog);
        sLoadingView.setContentView(box);
        sLoadingView.setCancelable(cancelable);
        sLoadingView.setCanceledOnTouchOutside(false);
        sLoadingView.show();
    }

    public static void cancelLoading() {
        // dismiss can throw once the Activity's window is gone; the error is logged and the field
        // is still cleared below.
        try {
            if (sLoadingView != null && sLoadingView.isShowing()) {
                sLoadingView.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sLoadingView = null;
    }
}
