/*
 * Creates banner page holders for ConvenientBanner: each page inflates R.layout.item_image and is
 * bound by a BannerHolderView of the same item type.
 */
package com.garnevio.dexuan.comm

import android.view.View

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.garnevio.dexuan.R
import com.garnevio.dexuan.ui.adpter.BannerHolderView

class BannerHolder<T> : CBViewHolderCreator<BannerHolderView<T>> {

    override fun getLayoutId(): Int {
        return R.layout.item_image
    }

    override fun createHolder(itemView: View): BannerHolderView<T> {
        return BannerHolderView(itemView)
    }
}
