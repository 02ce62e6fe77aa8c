/*
 * Sends a share request for one goods item, and only when the activity reports a logged-in user.
 * Otherwise the call does nothing.
 */
package com.garnevio.dexuan.utils

import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.entity.req.GoodsDetailReq
import com.garnevio.dexuan.presenter.GoodsSharePresenter

object GoodsShareUtils {
    fun share(activity: BaseActivity, goodsId: String){
        if (activity.isLogin()){
            GoodsSharePresenter(activity, activity).apply {
                GoodsDetailReq().apply {
                    token = UserInfoManager.getInstance().token
                    // The this. qualifier is needed because the goodsId parameter shadows the
                    // request's own property inside apply.
                    this.goodsId = goodsId
                    // shareGoods resolves to the presenter through the outer apply receiver, with
                    // the built request passed as this.
                    shareGoods(this)
                }
            }
        }


    }
}
