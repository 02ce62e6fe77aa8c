/* Stand-in for Android-PickerView 4.x (not served): a time picker as a dialog of NumberPicker wheels
 * for the columns flagged in the type (year ... seconds), limited to the range (default 1900-2100) and
 * preset to the date; confirm hands the picked Date and the view given to show() to the listener. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions options;
    private final Calendar start;
    private final Calendar end;
    private final int[] values = new int[6];
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        this.options = options;
        start = options.startDate != null ? options.startDate : new GregorianCalendar(1900, 0, 1);
        end = options.endDate != null ? options.endDate : new GregorianCalendar(2100, 11, 31, 23, 59, 59);
    }

    public void show(final View v, boolean withAnim) {
        android.content.Context context = options.context;
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            values[i] = date.get(FIELDS[i]);
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColorWheel);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(options.bgColorTitle);
        TextView cancel = barText(options.textContentCancel, options.textColorCancel, 16);
        TextView title = barText(options.textContentTitle, options.textColorTitle, options.textSizeTitle);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(options.textContentConfirm, options.textColorConfirm, 16);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final int column = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                values[column] = newVal;
                refresh(column + 1);
            });
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = wheel;
        }
        root.addView(row);
        refresh(0);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.cancelable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(options.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (withAnim) {
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        cancel.setOnClickListener(view -> dialog.dismiss());
        submit.setOnClickListener(view -> {
            dialog.dismiss();
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(values[0], values[1], values[2], values[3], values[4], values[5]);
            options.timeSelectListener.onTimeSelect(picked.getTime(), v);
        });
        dialog.show();
    }

    private TextView barText(String text, int color, int sizeSp) {
        TextView view = new TextView(options.context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, options.context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    /** Limits each column by the range where the columns before it sit on the range's first/last value;
     *  the wheels from column `from` on are reset to their new limits. */
    private void refresh(int from) {
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int lo = i == 0 ? start.get(field) : i == 2 ? 1 : 0;
            int hi = i == 0 ? end.get(field) : i == 1 ? 11 : i == 3 ? 23 : i > 3 ? 59
                    : new GregorianCalendar(values[0], values[1], 1).getActualMaximum(field);
            if (atStart) {
                lo = Math.max(lo, start.get(field));
            }
            if (atEnd) {
                hi = Math.min(hi, end.get(field));
            }
            values[i] = Math.max(lo, Math.min(hi, values[i]));
            atStart &= values[i] == start.get(field);
            atEnd &= values[i] == end.get(field);
            NumberPicker wheel = wheels[i];
            if (wheel != null && i >= from) {
                String[] shown = new String[hi - lo + 1];
                for (int k = 0; k < shown.length; k++) {
                    shown[k] = (lo + k + (i == 1 ? 1 : 0)) + options.labels[i];
                }
                wheel.setDisplayedValues(null);
                wheel.setMinValue(lo);
                wheel.setMaxValue(hi);
                wheel.setDisplayedValues(shown);
                wheel.setValue(values[i]);
                wheel.setWrapSelectorWheel(options.cyclic);
            }
        }
    }
}
