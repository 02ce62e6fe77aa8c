/*
 * Builds the whole layout in code from the Builder's values. The audit flag, fixed at
 * construction, decides which buttons appear, whether Back can close the dialog and what a click
 * on the update button does. The listener is read only when a click or cancel happens, so it may
 * be set after creat().
 */
package com.garnevio.commlib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnevio.commlib.R;
import com.garnevio.commlib.common.NumberProgressBar;

/**
 * @Description: 版本更新对话框.
 * Optional update (audit false): "以后再说" and "立即更新"; either closes the dialog, and Back or
 * "以后再说" report onEixtClick.
 * Forced update (audit true): only "立即更新", the dialog cannot be closed; a click hides that
 * button and shows the progress bar, which the listener drives while downloading.
 */
public class UpdateDialog extends Dialog {

    /**
     * Kept as fields because the click handler hides one and shows the other, and both are handed
     * to the listener.
     */
    private final TextView btnUpdate;
    private final NumberProgressBar progressBar;
    private final boolean audit;
    private OnUpdateClickListener listener;

    private UpdateDialog(Builder b) {
        super(b.activity);
        audit = b.audit;
        Context ctx = b.activity;
        // Pixels per dp; every size below is written in dp and multiplied by this.
        float dp = ctx.getResources().getDisplayMetrics().density;
        int primary = ContextCompat.getColor(ctx, R.color.colorPrimary);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (20 * dp);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * dp);
        root.setBackground(bg);

        TextView title = new TextView(ctx);
        // A null or empty title falls back to the default heading.
        title.setText(TextUtils.isEmpty(b.title) ? "发现新版本" : b.title);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        TextView version = new TextView(ctx);
        // A null versionCode leaves only the label.
        version.setText("版本: " + (b.versionCode == null ? "" : b.versionCode));
        version.setPadding(0, (int) (6 * dp), 0, (int) (10 * dp));
        root.addView(version);

        final int maxContentHeight = (int) (240 * dp);
        // AT_MOST lets short notes take only their own height. Replacing the parent's height spec
        // stops long notes from pushing the buttons out of the window.
        ScrollView scroll = new ScrollView(ctx) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // the notes scroll within at most 240dp
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxContentHeight, MeasureSpec.AT_MOST));
            }
        };
        TextView content = new TextView(ctx);
        content.setText(b.content);
        content.setTextColor(Color.DKGRAY);
        content.setLineSpacing(4 * dp, 1f);
        scroll.addView(content);
        root.addView(scroll);

        progressBar = new NumberProgressBar(ctx);
        // GONE takes no space, so the optional dialog shows no empty gap above its buttons.
        progressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (16 * dp);
        root.addView(progressBar, lp);

        LinearLayout buttons = new LinearLayout(ctx);
        buttons.setPadding(0, (int) (16 * dp), 0, 0);
        // Created in both modes, but attached to the row only when audit is false.
        TextView btnLater = button(ctx, "以后再说", Color.parseColor("#EEEEEE"), Color.DKGRAY, dp);
        btnUpdate = button(ctx, "立即更新", primary, Color.WHITE, dp);
        if (!audit) {
            // Width 0 with weight 1 on both buttons splits the row equally around the fixed 12dp
            // gap.
            buttons.addView(btnLater, new LinearLayout.LayoutParams(0, (int) (40 * dp), 1f));
            View gap = new View(ctx);
            buttons.addView(gap, new LinearLayout.LayoutParams((int) (12 * dp), 1));
        }
        buttons.addView(btnUpdate, new LinearLayout.LayoutParams(0, (int) (40 * dp), 1f));
        root.addView(buttons);

        // cancel() rather than dismiss() makes the OnCancelListener fire, so "以后再说" and Back both
        // reach onEixtClick.
        btnLater.setOnClickListener(v -> cancel());
        btnUpdate.setOnClickListener(v -> {
            if (audit) {
                btnUpdate.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                // dismiss() does not fire the cancel listener, so choosing to update never reports
                // onEixtClick.
                dismiss();
            }
            if (listener != null) {
                // Called after the visibility change, so the listener sees the progress bar
                // already shown in forced mode.
                listener.onUpdateClick(getContext(), btnUpdate, progressBar);
            }
        });
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.onEixtClick();
            }
        });

        // Outside taps never close the dialog; Back closes it only in optional mode.
        setCancelable(!audit);
        setCanceledOnTouchOutside(false);
        setContentView(root);
        if (getWindow() != null) {
            // A transparent window background lets the root's rounded white corners show.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 80% of the screen width; the height follows the content.
            int width = (int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.8f);
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * A 20dp corner radius on a 40dp-high button rounds each end into a half circle.
     */
    private static TextView button(Context ctx, String text, int bgColor, int textColor, float dp) {
        TextView tv = new TextView(ctx);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(textColor);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(20 * dp);
        tv.setBackground(bg);
        return tv;
    }

    public void setOnUpdateClickListener(OnUpdateClickListener listener) {
        this.listener = listener;
    }

    public interface OnUpdateClickListener {
        /**
         * view: the clicked "立即更新" TextView; loading: the dialog's progress bar (0-100).
         */
        void onUpdateClick(Context context, View view, NumberProgressBar loading);

        void onEixtClick();
    }

    public static class Builder {
        /**
         * The activity is the dialog's owner and the context for every view built.
         */
        private final Activity activity;
        private String versionCode;
        private String title;
        private boolean audit;
        private String content;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setVersionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * true: forced update.
         */
        public Builder setAudit(boolean audit) {
            this.audit = audit;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Each call builds a new dialog from the current values; setters called later do not
         * change dialogs already made.
         */
        public UpdateDialog creat() {
            return new UpdateDialog(this);
        }
    }
}
