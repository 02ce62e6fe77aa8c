package com.garnevio.commlib.bottombar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnevio.commlib.R;

/**
 * @Description: 底部导航栏的一项: an icon above a label. setBarEnable(false) marks the current
 * tab: icon and label take their disabled state (the icon selector's "selected" image, the label
 * in the theme colour). android:src and android:text in the layout give the first icon and label.
 */
public class MainBottomBarItemView extends LinearLayout {

    private final ImageView iconImageView;
    private final TextView textView;

    public MainBottomBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float dp = getResources().getDisplayMetrics().density;
        iconImageView = new ImageView(context);
        addView(iconImageView, new LayoutParams((int) (24 * dp), (int) (24 * dp)));
        textView = new TextView(context);
        textView.setTextSize(11);
        textView.setPadding(0, (int) (2 * dp), 0, 0);
        textView.setTextColor(new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{ContextCompat.getColor(context, R.color.colorPrimary), Color.parseColor("#666666")}));
        addView(textView);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        iconImageView.setImageDrawable(a.getDrawable(0));
        textView.setText(a.getText(1));
        a.recycle();
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * false for the selected tab. The item stays clickable.
     */
    public void setBarEnable(boolean enable) {
        iconImageView.setEnabled(enable);
        textView.setEnabled(enable);
    }
}
