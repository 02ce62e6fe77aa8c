/*
 * Fetches the bottom-bar entries and passes the list to the view's onGetBottomBarSuccess. The
 * subscription goes to add(). On failure only the stack trace is printed, so no view callback runs
 * then.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.HomeAllAdContract
import com.garnevio.dexuan.entity.resp.BottomBarBean
import io.reactivex.functions.Consumer

class HomeAdPresenter(context: Context, view: HomeAllAdContract.View) : PresenterWrapper<HomeAllAdContract.View>(context, view), HomeAllAdContract.Presenter {
    override fun getBottomBar(req: BaseRequest) {
        // response.data is forwarded unchecked, so a missing list reaches the view as it is.
        add(getMService().getBottomBar(req.params()).compose(getTransformer()).subscribe(object : SuccessConsumer<BaseResponse<List<BottomBarBean>>>(mView) {
            override fun onSuccess(response: BaseResponse<List<BottomBarBean>>) {
                mView.onGetBottomBarSuccess(response.data)
            }
        }, Consumer { it.printStackTrace() }))
    }
}
