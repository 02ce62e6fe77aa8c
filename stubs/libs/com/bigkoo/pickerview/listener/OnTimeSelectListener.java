/* Stand-in for Android-PickerView 4.x (not served): the confirmed time, with the view given to show(). */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
