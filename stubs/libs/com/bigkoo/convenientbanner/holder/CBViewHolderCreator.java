/* Stand-in for ConvenientBanner (not served): makes the pages of a banner from a layout. */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator<H extends Holder> {
    int getLayoutId();

    H createHolder(View itemView);
}
