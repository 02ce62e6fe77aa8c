/*
 * Fetches share details for one product and, when the server returns data, opens a GoodsSharePop
 * over the calling activity. The view is only a BaseView: no view method is called on success, and
 * a failure just prints its stack trace.
 */
package com.garnevio.dexuan.presenter

import androidx.fragment.app.FragmentActivity
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.GoodsShareContract
import com.garnevio.dexuan.entity.req.GoodsDetailReq
import com.garnevio.dexuan.entity.resp.GoodsShareDetail
import com.garnevio.dexuan.window.GoodsSharePop
import io.reactivex.functions.Consumer

/**
 * The activity is kept as a property because the popup is built from it inside the success
 * callback.
 */
class GoodsSharePresenter(val context: FragmentActivity, view: BaseView) : PresenterWrapper<BaseView>(context, view), GoodsShareContract.Presenter {
    override fun shareGoods(req: GoodsDetailReq) {
        add(getMService().shareGoods(req.params()).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<GoodsShareDetail>>(mView) {
                    override fun onSuccess(response: BaseResponse<GoodsShareDetail>) {
                        if(response.data!=null){
                            GoodsSharePop(context, response.data).show()
                        }
                    }
                }, Consumer { it.printStackTrace() }))
    }
}
