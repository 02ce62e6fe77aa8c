/* Stand-in for AndroidPicker 1.5.x (not served): the bottom dialog its pickers share - a top bar with
 * cancel/confirm, a line, and the subclass's NumberPicker wheels; confirm calls onSubmit. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public abstract class WheelPicker {
    protected final Activity activity;
    private int cancelTextColor = Color.BLACK, submitTextColor = Color.BLACK;
    private int cancelTextSize = 16, submitTextSize = 16;
    private int topBackgroundColor = Color.WHITE, topLineColor = Color.LTGRAY;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int textColor = Color.BLACK, textSize;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** NumberPicker draws its own selection divider: nothing to colour. */
    public void setDividerColor(int color) {
    }

    /** NumberPicker spaces its rows itself. */
    public void setLineSpaceMultiplier(float multiplier) {
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    /** In sp. */
    public void setCancelTextSize(int size) {
        cancelTextSize = size;
    }

    /** In sp. */
    public void setSubmitTextSize(int size) {
        submitTextSize = size;
    }

    public void setTopBackgroundColor(int color) {
        topBackgroundColor = color;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    /** Height of the whole picker in px. */
    public void setHeight(int height) {
        this.height = height;
    }

    /** Wheel text colours; NumberPicker (Android 10+) takes one colour for all rows: the focused one. */
    public void setTextColor(int focusColor, int normalColor) {
        textColor = focusColor;
    }

    /** In sp; applied on Android 10+, where NumberPicker takes a text size. */
    public void setTextSize(int size) {
        textSize = size;
    }

    protected abstract void makeWheels(LinearLayout row);

    protected abstract void onSubmit();

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout top = new LinearLayout(activity);
        top.setBackgroundColor(topBackgroundColor);
        TextView cancel = topText("取消", cancelTextColor, cancelTextSize);
        TextView submit = topText("确定", submitTextColor, submitTextSize);
        top.addView(cancel);
        top.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        top.addView(submit);
        root.addView(top);
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        makeWheels(row);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit();
        });
        dialog.show();
    }

    private TextView topText(String text, int color, int sizeSp) {
        TextView view = new TextView(activity);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    protected NumberPicker addWheel(LinearLayout row, float weight) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(textColor);
            if (textSize > 0) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, activity.getResources().getDisplayMetrics()));
            }
        }
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return wheel;
    }

    /** Puts names on the wheel (one blank row when there are none) and selects one. */
    protected static void setItems(NumberPicker wheel, List<String> names, int selected) {
        String[] shown = names.isEmpty() ? new String[]{""} : names.toArray(new String[0]);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(shown.length - 1);
        wheel.setDisplayedValues(shown);
        wheel.setValue(selected);
        wheel.setWrapSelectorWheel(false);
    }
}
