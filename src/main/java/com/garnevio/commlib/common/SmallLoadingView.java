/*
 * Keeps at most one loading dialog at a time through a static field: showLoading dismisses any
 * dialog still showing, then creates and shows a new one for the given Activity, and cancelLoading
 * dismisses it.
 */
package com.garnevio.commlib.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Window;

import com.garnevio.commlib.R;

public class SmallLoadingView extends Dialog {

    private static LoadingView mLoadingView;

    public SmallLoadingView(Context context) {
        super(context);
    }

    public SmallLoadingView(Context context, int theme) {
        super(context, theme);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Sets the window's background dim to 0.3 on API 19 and above.
            window.setDimAmount(0.3F);
        }
    }

    public static void showLoading(Activity context) {
        // A null or finishing Activity gets no dialog, and the earlier one is left as it is.
        if ((context == null) || (context.isFinishing())) {
            return;
        }
        try {
            if ((mLoadingView != null) && (mLoadingView.isShowing())) {
                mLoadingView.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLoadingView = new LoadingView(context, R.style.myDialog);
        mLoadingView.setCanceledOnTouchOutside(true);
        mLoadingView.setContentView(R.layout.samll_loading_view);
        mLoadingView.setCancelable(false);
        mLoadingView.show();
    }

    public static void cancelLoading() {
        try {
            if ((mLoadingView != null) && (mLoadingView.isShowing())) {
                mLoadingView.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
