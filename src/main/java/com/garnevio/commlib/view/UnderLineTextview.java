/*
 * Adds the underline and anti-alias flags to the view's own text paint once, at construction,
 * OR-ing them into the flags it already has.
 */
package com.garnevio.commlib.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @Description: 带下划线的TextView
 */
public class UnderLineTextview extends AppCompatTextView {

    public UnderLineTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
