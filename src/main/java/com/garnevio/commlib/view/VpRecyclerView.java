package com.garnevio.commlib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: 嵌套在滚动容器（ScrollView、列表行）里的RecyclerView: it shows all its rows at
 * full height and leaves scrolling to the outer container.
 */
public class VpRecyclerView extends RecyclerView {

    public VpRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
