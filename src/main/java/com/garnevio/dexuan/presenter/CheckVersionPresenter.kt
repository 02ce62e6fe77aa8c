/*
 * Asks mService for version information and passes response.data to the view's
 * onCheckVersionSuccess. Unlike the other presenters here, it extends PresenterNewWrapper, so
 * mService, transformer and add come from that base. Errors are only printed.
 */
package com.garnevio.dexuan.presenter

import android.content.Context

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.CheckVersionContract
import com.garnevio.dexuan.entity.resp.VersionResq

import io.reactivex.functions.Consumer

class CheckVersionPresenter(context: Context, view: CheckVersionContract.View) :
    PresenterNewWrapper<CheckVersionContract.View>(context, view),
    CheckVersionContract.Presenter {
    override fun checkVersion(req: BaseRequest) {
        add(mService.checkVersion(req.params())
            .compose(transformer)
            .subscribe(object :
                SuccessConsumer<BaseResponse<VersionResq>>(mView) {
                // The VersionResq reaches the view as is, with no check in this method.
                override fun onSuccess(response: BaseResponse<VersionResq>) {
                    mView.onCheckVersionSuccess(response.data)
                }
            }, Consumer { throwable ->
                throwable.printStackTrace()
            })
        )
    }
}
