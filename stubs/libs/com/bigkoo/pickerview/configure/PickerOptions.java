/* Stand-in for Android-PickerView 4.x (not served): the settings a TimePickerBuilder collects for its
 * TimePickerView. */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    /** Shown columns: year, month, day, hours, minutes, seconds. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String textContentCancel = "取消";
    public String textContentConfirm = "确定";
    public String textContentTitle = "";
    public int textSizeTitle = 18;
    public int textColorTitle = Color.BLACK;
    public int textColorCancel = Color.BLUE;
    public int textColorConfirm = Color.BLUE;
    public int bgColorTitle = Color.WHITE;
    public int bgColorWheel = Color.WHITE;
    public boolean cancelable = true;
    public boolean cyclic;
    public boolean isDialog;
}
