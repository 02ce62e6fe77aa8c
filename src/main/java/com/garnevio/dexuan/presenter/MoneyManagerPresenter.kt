/*
 * Loads the asset-detail data for a MoneyManagerContract view: the selectable types and the list
 * itself. Each method turns its request into params, calls getMService(), applies the shared
 * transformer, and hands each payload to the matching view callback. The Disposable from subscribe
 * goes to add. The two calls do not depend on each other and can run in any order. They differ
 * only on failure: the list reports the error to the view, while the type call only prints it.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.MoneyManagerContract
import com.garnevio.dexuan.entity.req.MoneyManagerReq
import com.garnevio.dexuan.entity.resp.MoneyChooseTypeResp
import com.garnevio.dexuan.entity.resp.MoneyManagerListResp
import io.reactivex.functions.Consumer

/**
 * 资产明细
 */
class MoneyManagerPresenter(context: Context, view: MoneyManagerContract.View) : PresenterWrapper<MoneyManagerContract.View>(context, view), MoneyManagerContract.Presenter {
    /**
     * Accepts any BaseRequest, because this call only needs its params().
     */
    override fun getMoneyChooseType(req: BaseRequest) {
        add(getMService().getMoneyChooseType(req.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<MoneyChooseTypeResp>>(mView){
                    override fun onSuccess(response: BaseResponse<MoneyChooseTypeResp>) {
                        mView.onGetMoneyChooseTypeSuccess(response.data)
                    }

                },Consumer { it.printStackTrace() }))
    }

    /**
     * Unlike getMoneyChooseType, a thrown error here also calls mView.onError, so the list screen
     * can leave its loading state.
     */
    override fun getMoneyManagerList(req: MoneyManagerReq) {
        add(getMService().getMoneyManagerList(req.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<MoneyManagerListResp>>(mView){
                    override fun onSuccess(response: BaseResponse<MoneyManagerListResp>) {
                        mView.onGetMoneyManagerListSuccess(response.data)
                    }

                },Consumer {
                    it.printStackTrace()
                    // A failed page reaches the view like a server error.
                    mView.onError("-1", "数据获取失败")
                }))
    }
}
