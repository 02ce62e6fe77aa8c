/*
 * The Presenter reads shop info, updates it with an UpdataShopReq and uploads a file with an
 * UpLoadReq; the View has one callback for each.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.UpLoadReq
import com.garnevio.dexuan.entity.req.UpdataShopReq
import com.garnevio.dexuan.entity.resp.ShopInfoResp

interface ShopInfoContract{
    interface View : BaseView {
        fun onGetShopInfoSuccess(data: ShopInfoResp)
        fun setShopInfoSussess()
        /**
         * The upload result arrives as a plain String rather than a typed response.
         */
        fun onUpLoadFileSuccess(resp: String)
    }

    interface Presenter : IClear {
        fun getShopInfo(req: BaseRequest)
        fun setShopInfo(req: UpdataShopReq)
        fun upLoadFile(req: UpLoadReq)
    }
}
