/*
 * Manages the customer's ID cards: deleting one, making one the default, and listing them with a
 * keyword request. Delete and set-default call no view method on success; both call the static
 * IDCardManageActivity.sendIDCardRefreshEvent, leaving any reload to whatever handles that event.
 * Only the list call hands data to the view. Each stream goes through the shared transformer and
 * is registered with add, and each failure is only printed.
 */
package com.garnevio.dexuan.presenter

import android.content.Context

import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.IDCardManageContract
import com.garnevio.dexuan.entity.req.DeleteIDCardReq
import com.garnevio.dexuan.entity.req.KeywordReq
import com.garnevio.dexuan.entity.resp.IdCardResp
import com.garnevio.dexuan.ui.activity.IDCardManageActivity

import io.reactivex.functions.Consumer

class IDCardManagePresenter(context:Context, view:IDCardManageContract.View) : PresenterWrapper<IDCardManageContract.View>(context, view),IDCardManageContract.Presenter{

    /**
     * 删除身份证
     */
    override fun deleteIDCard(request: DeleteIDCardReq) {
        add(
            mService.deleteCustomerIDCard(request.params())
                .compose(transformer)
                .subscribe(
                    object :SuccessConsumer<BaseResponse<Any>>(mView){
                        override fun onSuccess(response: BaseResponse<Any>) {
                            // The response body is not read; success alone triggers the event.
                            IDCardManageActivity.sendIDCardRefreshEvent()
                        }

                    },Consumer { t -> t.printStackTrace() }
                )
        )
    }

    /**
     * 设为默认身份证
     */
    override fun setIdCardDef(request: DeleteIDCardReq) {
       // Set-default takes the same DeleteIDCardReq type as delete; only the service method
       // differs.
       add(
               mService.setIdCardDef(request.params())
                   .compose(transformer)
                   .subscribe(
                       object :SuccessConsumer<BaseResponse<Any>>(mView){
                           override fun onSuccess(response: BaseResponse<Any>) {
                            IDCardManageActivity.sendIDCardRefreshEvent()
                           }

                       },Consumer { t -> t.printStackTrace() }
                   )
       )
    }

    /**
     * 获取证件列表
     */
    override fun requestIDCardList(request: KeywordReq) {
        add(
            mService.requestIDCardList(request.params())
                .compose(transformer)
                .subscribe(
                    object :SuccessConsumer<BaseResponse<IdCardResp>>(mView){
                        override fun onSuccess(response: BaseResponse<IdCardResp>) {
                            // The whole IdCardResp goes to the view; no filtering happens here.
                            mView.requestIDCardListSuccess(response.data)
                        }

                    },Consumer { t -> t.printStackTrace() }
                )
        )
    }
}
