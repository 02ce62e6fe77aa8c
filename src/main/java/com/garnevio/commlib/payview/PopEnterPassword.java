/*
 * Builds a dialog anchored to the bottom, entirely in code: a header with a close mark and title,
 * a row of six digit boxes, a forgot-password link and a 4x3 number pad. Key presses append to or
 * remove from one StringBuilder, and each box shows a dot exactly when its index is below the
 * buffer length. Reaching six digits dismisses the dialog and passes the digits to the listener.
 */
package com.garnevio.commlib.payview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @Description: 输入支付密码弹窗 (from the bottom): six boxes and a number pad. The sixth digit
 * closes it and hands the password to inputFinish; "忘记密码?" closes it and calls findPwd.
 */
public class PopEnterPassword extends Dialog {

    /**
     * Password length; it sizes the box array and decides when input is finished.
     */
    private static final int LENGTH = 6;

    private final OnPasswordInputFinish mListener;
    private final StringBuilder mPassword = new StringBuilder();
    private final TextView[] mBoxes = new TextView[LENGTH];

    public PopEnterPassword(Activity context, OnPasswordInputFinish listener) {
        super(context);
        mListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pixels per dp, used to scale every padding, stroke and size below; 16 dp of padding is
        // 48 px at density 3.
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout head = new LinearLayout(context);
        head.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * dp);
        head.setPadding(pad, pad, pad, pad);
        TextView close = text(context, "✕", 18);
        close.setOnClickListener(v -> dismiss());
        head.addView(close);
        TextView title = text(context, "请输入支付密码", 17);
        title.setGravity(Gravity.CENTER);
        head.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(head);

        LinearLayout boxes = new LinearLayout(context);
        GradientDrawable frame = new GradientDrawable();
        // The outer frame is 1 dp and each cell stroke is half a dp, never below 1 px, so at
        // density 1.5 the cell stroke is 1 px rather than 0.
        frame.setStroke(Math.max(1, (int) dp), Color.LTGRAY);
        boxes.setBackground(frame);
        for (int i = 0; i < LENGTH; i++) {
            mBoxes[i] = text(context, "", 20);
            mBoxes[i].setGravity(Gravity.CENTER);
            GradientDrawable cell = new GradientDrawable();
            cell.setStroke(Math.max(1, (int) (dp / 2)), Color.LTGRAY);
            mBoxes[i].setBackground(cell);
            boxes.addView(mBoxes[i], new LinearLayout.LayoutParams(0, (int) (48 * dp), 1f));
        }
        LinearLayout.LayoutParams boxesLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boxesLp.setMargins(pad, 0, pad, 0);
        root.addView(boxes, boxesLp);

        TextView forget = text(context, "忘记密码?", 14);
        forget.setTextColor(Color.parseColor("#3E8EF7"));
        forget.setGravity(Gravity.END);
        forget.setPadding(pad, pad / 2, pad, pad);
        forget.setOnClickListener(v -> {
            dismiss();
            mListener.findPwd();
        });
        root.addView(forget);

        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        keys.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // Twelve labels fill three columns row by row: 1 to 9, then a blank spacer, 0 and
        // backspace.
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "⌫"};
        // Each key is a third of the screen width minus 1 dp, and the 1 dp right and bottom
        // margins let the grey grid background show through as divider lines.
        int keyWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
        for (String label : labels) {
            TextView key = text(context, label, 22);
            key.setGravity(Gravity.CENTER);
            key.setBackgroundColor(label.isEmpty() || label.equals("⌫") ? Color.parseColor("#DDDDDD") : Color.WHITE);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = keyWidth - (int) dp;
            lp.height = (int) (54 * dp);
            lp.setMargins(0, 0, (int) dp, (int) dp);
            keys.addView(key, lp);
            if (label.equals("⌫")) {
                key.setOnClickListener(v -> delete());
            } else if (!label.isEmpty()) {
                key.setOnClickListener(v -> input(label));
            }
        }
        root.addView(keys);
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // A transparent window background, bottom gravity and full width make the panel sit
            // flush along the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView text(Activity context, String s, int sp) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(Color.BLACK);
        return tv;
    }

    private void input(String digit) {
        // Extra presses are ignored once six digits are held.
        if (mPassword.length() >= LENGTH) {
            return;
        }
        mPassword.append(digit);
        // The box filled is the one at the new length minus one, so the third digit marks box
        // index 2.
        mBoxes[mPassword.length() - 1].setText("●");
        if (mPassword.length() == LENGTH) {
            // The dialog is dismissed before the listener receives the six digits.
            dismiss();
            mListener.inputFinish(mPassword.toString());
        }
    }

    private void delete() {
        if (mPassword.length() > 0) {
            mPassword.deleteCharAt(mPassword.length() - 1);
            // After the last digit is removed, the length equals the index of the box to clear, so
            // going from 4 to 3 clears box index 3; an empty buffer does nothing.
            mBoxes[mPassword.length()].setText("");
        }
    }
}
