/*
 * Fetches the area code list through mService with the shared transformer and hands the
 * subscription to add. On success it gives response.data to the view's onGetAreaCodeListSuccess,
 * and on error it only prints the stack trace.
 */
package com.garnevio.dexuan.presenter

import android.content.Context

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.ChooseAreaCodeContract
import com.garnevio.dexuan.entity.resp.AreaCodeResq

import io.reactivex.functions.Consumer

class ChooseAreaCodePresenter(context: Context, view: ChooseAreaCodeContract.View) :
    PresenterWrapper<ChooseAreaCodeContract.View>(context, view),
    ChooseAreaCodeContract.Presenter {

    override fun getAreaCodeList(req: BaseRequest) {
        add(mService.getAreaCodeList(req.params())
            .compose(transformer)
            .subscribe(object :
                SuccessConsumer<BaseResponse<List<AreaCodeResq>>>(mView) {
                // The list is forwarded unchanged, so any empty or null handling falls to the
                // view.
                override fun onSuccess(response: BaseResponse<List<AreaCodeResq>>) {
                    mView.onGetAreaCodeListSuccess(response.data)
                }
            }, Consumer { throwable ->
                throwable.printStackTrace()
            })
        )
    }
}
