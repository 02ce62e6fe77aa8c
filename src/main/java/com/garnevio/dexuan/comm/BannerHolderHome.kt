/*
 * Same holder creator as the plain banner one, but pages inflate R.layout.item_image_home while
 * still sharing BannerHolderView for binding.
 */
package com.garnevio.dexuan.comm

import android.view.View

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.garnevio.dexuan.R
import com.garnevio.dexuan.ui.adpter.BannerHolderView

class BannerHolderHome<T> : CBViewHolderCreator<BannerHolderView<T>> {

    override fun getLayoutId(): Int {
        return R.layout.item_image_home
    }

    override fun createHolder(itemView: View): BannerHolderView<T> {
        return BannerHolderView(itemView)
    }
}
