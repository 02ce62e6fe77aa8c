/*
 * Makes the rows of one view type span a whole row. For a GridLayoutManager it wraps the span
 * lookup; for a StaggeredGridLayoutManager it marks each such holder as full span when the holder
 * attaches. Any other layout manager is left alone, and the helpers take the arguments of the
 * adapter callbacks they are named after.
 */
package com.garnevio.commlib.stickyItemdecoration;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * @Description: 让指定类型的行（分组头）在网格/瀑布流布局中占满整行. In a linear list nothing
 * changes.
 */
public class FullSpanUtil {

    public static void onAttachedToRecyclerView(RecyclerView recyclerView, final RecyclerView.Adapter<?> adapter,
                                                final int pinnedHeaderType) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // The previous lookup is kept so that every other row keeps its own span size.
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header rows get every span, e.g. 3 of 3 in a three-column grid.
                    return adapter.getItemViewType(position) == pinnedHeaderType ? grid.getSpanCount()
                            : old.getSpanSize(position);
                }
            });
        }
    }

    public static void onViewAttachedToWindow(RecyclerView.ViewHolder holder, RecyclerView.Adapter<?> adapter,
                                              int pinnedHeaderType) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // The position is NO_POSITION while the holder is not laid out; the view type cannot be
        // looked up then, so nothing changes.
        int position = holder.getLayoutPosition();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && position != RecyclerView.NO_POSITION
                && adapter.getItemViewType(position) == pinnedHeaderType) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
