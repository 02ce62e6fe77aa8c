/*
 * Submits customer ID card settings through addCustomerIDCard. On success it calls the view's
 * onSettingPswSuccess without reading the response body, and its own error lambda only prints the
 * stack trace.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.SetCardContract
import com.garnevio.dexuan.entity.req.SettingVerifyReq

class SetCardPresenter(context: Context, view: SetCardContract.View) : PresenterWrapper<SetCardContract.View>(context, view), SetCardContract.Presenter {
    override fun verifyCustomer(req: SettingVerifyReq) {
        add(mService.addCustomerIDCard(req.params()).compose(transformer).subscribe(object :SuccessConsumer<BaseResponse<Any>>(mView){
            override fun onSuccess(response: BaseResponse<Any>) {
                mView.onSettingPswSuccess()
            }
        },{
            it.printStackTrace()
        }))
    }
}
