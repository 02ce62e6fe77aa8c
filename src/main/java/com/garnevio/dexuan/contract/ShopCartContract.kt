/*
 * All four cart operations take ShopCartReq, yet the View declares only onGetShopListSuccess, so
 * the other operations report no result of their own here.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.ShopCartReq
import com.garnevio.dexuan.entity.resp.ShopCartListResq

interface ShopCartContract {
    interface View : BaseView {
        /**
         * The list response is nullable and must be null-checked.
         */
        fun onGetShopListSuccess(resq: ShopCartListResq?)
    }

    interface Presenter : IClear {
        fun changCartNum(req: ShopCartReq)
        fun delectCart(req: ShopCartReq)
        fun getShopList(req: ShopCartReq)
        fun selectCart(req: ShopCartReq)
    }
}
