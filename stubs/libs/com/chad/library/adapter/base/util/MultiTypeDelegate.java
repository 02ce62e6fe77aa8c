/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): maps each item to a view type and
 * each view type to a layout, for adapters built with the (List) constructor. */
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    /** View type of the row at position (used by BaseQuickAdapter). */
    public final int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    /** Layout registered for viewType (used by BaseQuickAdapter). */
    public final int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
