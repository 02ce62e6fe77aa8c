package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.RebateManagerContract
import com.garnevio.dexuan.entity.req.PageRequest
import com.garnevio.dexuan.entity.resp.RebateListResp

class RebateManagerPresenter(context: Context, view: RebateManagerContract.View) : PresenterWrapper<RebateManagerContract.View>(context, view), RebateManagerContract.Presenter {

    /**
     * The response data goes to the view as it is. A failed request reaches the view's onError
     * like a server error.
     */
    override fun getRebateList(req: PageRequest) {
        add(mService.getRebateList(req.params()).compose(transformer).subscribe(object :SuccessConsumer<BaseResponse<RebateListResp>>(mView){
            override fun onSuccess(response: BaseResponse<RebateListResp>) {
                mView.onGeRebateListSuccess(response.data)
            }
        },{
            it.printStackTrace()
            mView.onError("-1", "数据获取失败")
        }))
    }
}
