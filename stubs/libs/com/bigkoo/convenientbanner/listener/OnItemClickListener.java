/* Stand-in for ConvenientBanner (not served): a tap on a banner page, with the index in the page data. */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
