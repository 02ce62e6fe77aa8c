/*
 * Binds each brand row of the home page: a large banner image that can open a web page, and a
 * nested horizontal list of that brand's goods. Every bind builds a fresh LinearLayoutManager and
 * HomeBrandGoodsAdapter over item.goods, so a recycled row always shows the goods of the brand now
 * bound to it.
 */
package com.garnevio.dexuan.ui.adpter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.HomeResq
import com.garnevio.dexuan.ui.activity.H5Activity
import java.util.ArrayList

/**
 * 描述：品牌适配器
 *
 */
class HomeBrandAdapter(datas: MutableList<HomeResq.BrandBean>) : BaseQuickAdapter<HomeResq.BrandBean, BaseViewHolder>(R.layout.home_brand_list_item, datas) {

    override fun convert(helper: BaseViewHolder?, item: HomeResq.BrandBean?) {
        with(helper!!) {
            //设置图片
            item!!.img.let {
                GlideUtils.displayRectangleImage(mContext,it,getView(R.id.ivBrandBig))
            }
            //商品
            val homeBrandGoodsRv = getView<RecyclerView>(R.id.brandGoodsRv)
            // This tells the inner list that changes to its adapter's content do not change its
            // own size.
            homeBrandGoodsRv.setHasFixedSize(true)
            homeBrandGoodsRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            val homeBrandGoodsAdapter = HomeBrandGoodsAdapter(item.goods)
            homeBrandGoodsRv.adapter = homeBrandGoodsAdapter
            //大图跳转连接
            getView<View>(R.id.ivBrandBig).setClickListener {
                item.url?.let {url->
                    if (url.isNotEmpty()){
                       H5Activity.actionStart(mContext, "", url, "")
                    }
                }
            }
        }
    }
}
