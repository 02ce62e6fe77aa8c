/*
 * Fetches area data as a raw string and hands it to the view when it is non-empty. An empty result
 * and a failed request both reach the view as onError with code "-1" and the same message.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.common.LogUtils
import com.garnevio.commlib.encrypt.base.TextUtils
import com.garnevio.commlib.net.CommConsumer
import com.garnevio.dexuan.contract.PublicContract

class PublicPresenter(context: Context, view: PublicContract.View) : PresenterWrapper<PublicContract.View>(context, view), PublicContract.Presenter {
    override fun getAreaData(req: BaseRequest) {
        // Uses commTransformer with CommConsumer<String>, so data arrives as a raw string. A failed
        // request reaches the view like empty data.
        add(mService.getAreaData(req.params()).compose(commTransformer).subscribe(object : CommConsumer<String>() {
            override fun onSuccess(data: String?) {
                LogUtils.e("test",": $data")
                // The check uses the commlib TextUtils, not Android's. The !! runs only on the
                // branch that check lets through.
                if (!TextUtils.isEmpty(data)){
                    mView.onGetAreaDataSuccess(data!!)
                }else{
                    mView.onError("-1","数据获取失败")
                }
            }
        }, {
            it.printStackTrace()
            mView.onError("-1","数据获取失败")
        }))
    }
}
