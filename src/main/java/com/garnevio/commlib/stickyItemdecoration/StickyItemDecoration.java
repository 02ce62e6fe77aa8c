package com.garnevio.commlib.stickyItemdecoration;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: 列表分组头部吸顶. Rows whose view type is headerViewType are section headers.
 * While the list scrolls it finds the header of the section at the top, tells the container
 * (DataCallback) when that changes, and reports through OnStickyChangeListener how far the next
 * header pushes the pinned one.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeadContainer mContainer;
    private final int mHeaderViewType;
    private OnStickyChangeListener mListener;
    private int mStickyPosition = RecyclerView.NO_POSITION;

    public StickyItemDecoration(StickyHeadContainer container, int headerViewType) {
        mContainer = container;
        mHeaderViewType = headerViewType;
    }

    public void setOnStickyChangeListener(OnStickyChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0 || mListener == null) {
            return;
        }
        int firstPos = parent.getChildAdapterPosition(parent.getChildAt(0));
        int stickyPos = RecyclerView.NO_POSITION;
        for (int i = Math.min(firstPos, adapter.getItemCount() - 1); i >= 0; i--) {
            if (adapter.getItemViewType(i) == mHeaderViewType) {
                stickyPos = i;
                break;
            }
        }
        if (stickyPos == RecyclerView.NO_POSITION) {
            mStickyPosition = stickyPos;
            mListener.onInVisible();
            return;
        }
        if (stickyPos != mStickyPosition) {
            mStickyPosition = stickyPos;
            mContainer.onDataChange(stickyPos);
        }
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos != RecyclerView.NO_POSITION && adapter.getItemViewType(pos) == mHeaderViewType) {
                offset = Math.min(0, child.getTop() - mContainer.getHeight());
                break;
            }
        }
        mListener.onScrollable(offset);
    }
}
