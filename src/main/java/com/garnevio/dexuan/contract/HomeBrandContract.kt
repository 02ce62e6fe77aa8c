/*
 * Presenter and view pair for the brand page. It makes three separate loads, for ads, titles and
 * goods, and each has its own view callback.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.SearchReq
import com.garnevio.dexuan.entity.resp.BrandGoodsListResp
import com.garnevio.dexuan.entity.resp.GoodsBean
import com.garnevio.dexuan.entity.resp.HomeBrandTitleResq

interface HomeBrandContract {

    interface Presenter : IClear {

        // 查询品牌广告
        fun getBrandAdList(req: BaseRequest)

        // 查询品牌title
        fun getBrandTitleList(req: BaseRequest)

        // 商品列表
        fun getBrandGoodsList(req: SearchReq)

    }

    /**
     * Brand ads arrive as GoodsBean items; only the goods list call takes a SearchReq, while the
     * other two use a plain BaseRequest.
     */
    interface View : BaseView {

        fun onGetBrandAdListSuccess(resq: List<GoodsBean>)

        fun onGetBrandTitleListSuccess(resq: List<HomeBrandTitleResq>)

        fun onGetBrandGoodsListSuccess(resq: BrandGoodsListResp)

    }

}
