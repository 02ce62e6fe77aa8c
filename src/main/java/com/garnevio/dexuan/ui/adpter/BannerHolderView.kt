/*
 * Holder the banner carousel uses for several unrelated item types. initView looks up the poster
 * image, the skip label and the play icon once per page view. updateUI then branches on the
 * runtime type of the data and loads an image URL or a drawable resource into the poster. The view
 * fields start null and are dereferenced with !!, so updateUI relies on initView having run first.
 */
package com.garnevio.dexuan.ui.adpter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.convenientbanner.holder.Holder
import com.garnevio.commlib.user.PersonBanner
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.HomeBanner
import com.garnevio.dexuan.entity.resp.HomePlatResp
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity

class BannerHolderView<T>(item: View) : Holder<T>(item) {
    var view: ImageView? = null
    var textView: TextView? = null
    var ivPlay: ImageView? = null

    override fun updateUI(data: T) {
        when (data) {
            is HomeBanner -> {
                view!!.scaleType = ImageView.ScaleType.FIT_XY
                GlideUtils.displayImage(view!!.context, data.show_img, view)
            }
            is PersonBanner -> {
                GlideUtils.displayImage(view!!.context, data.show_img, view)
            }
            is GoodsDetailActivity.GoodsBanner -> {
                // Only a banner whose id is exactly "-10000" shows the play overlay. Every other
                // banner hides it explicitly, because the holder's views are reused across pages.
                if (data.id == "-10000") {
                    ivPlay!!.visibility = View.VISIBLE
                } else {

                    ivPlay!!.visibility = View.GONE
                }
                GlideUtils.displayImage(view!!.context, data.imgUrl, view)
            }
            is Int -> {
                // Int data is used as a drawable resource id and cropped to fill, unlike
                // HomeBanner, which is stretched with FIT_XY.
                view!!.setImageResource(data)
                view!!.scaleType = ImageView.ScaleType.CENTER_CROP
                if (adapterPosition % 3 == 2) {
                    textView!!.visibility = View.GONE
                } else {
                    textView!!.visibility = View.GONE
                }
            }
            is HomePlatResp.UpgradeBean -> {
                GlideUtils.displayImage(view!!.context, data.icon, view)
            }
        }

    }

    override fun initView(itemView: View?) {
        view = itemView!!.findViewById<ImageView>(R.id.ivPost)
        textView = itemView.findViewById<TextView>(R.id.tvSkip)
        ivPlay = itemView.findViewById(R.id.ivPlay)
    }


}
