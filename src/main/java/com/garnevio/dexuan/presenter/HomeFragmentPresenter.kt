/*
 * Fetches the home page data: getHomeData sends the request's params to mService.getHomeData, runs
 * the stream through getTransformer(), and hands the subscription to add; a success passes
 * response.data to the view's onGetHomeDataSuccess.
 */
package com.garnevio.dexuan.presenter

import android.content.Context

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.HomeFragmentContract
import com.garnevio.dexuan.entity.resp.HomeResq

import io.reactivex.functions.Consumer

class HomeFragmentPresenter(context: Context, view: HomeFragmentContract.View) :
    PresenterWrapper<HomeFragmentContract.View>(context, view), HomeFragmentContract.Presenter {
    /**
     * 获取首页数据
     */
    override fun getHomeData(req: BaseRequest) {
        add(
            mService.getHomeData(req.params()).compose(getTransformer())
                .subscribe(object :SuccessConsumer<BaseResponse<HomeResq>>(mView){
                    override fun onSuccess(response: BaseResponse<HomeResq>) {
                        mView.onGetHomeDataSuccess(response.data )
                    }
                } ,
                    Consumer {
                        // Errors are only printed; the view receives no callback.
                        it.printStackTrace()
                    })
        )
    }
}
