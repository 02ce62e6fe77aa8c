/*
 * Presenter and view pair that loads the goods invite list with a plain BaseRequest and delivers
 * one GoodsInviteResp to the view.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.resp.GoodsInviteResp

interface GoodsInviteContract {

    interface Presenter : IClear {

        fun getGoodsInviteList(req: BaseRequest)

    }

    interface View : BaseView {

        fun onGetGoodsInviteListSuccess(resp: GoodsInviteResp)

    }

}
