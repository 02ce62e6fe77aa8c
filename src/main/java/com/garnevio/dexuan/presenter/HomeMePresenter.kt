/*
 * Loads and edits the user's own profile. getHomeMeData copies the returned fields into the user
 * object held by UserInfoManager, saves it, and only then calls the view, so the view can read the
 * updated user info. setHomeMeData sends the edited settings and tells the view on success without
 * passing data. Both hand their subscription to add and only print failures.
 */
package com.garnevio.dexuan.presenter

import android.content.Context

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.dexuan.contract.HomeMeContract
import com.garnevio.dexuan.entity.req.UpdataInfoReq
import com.garnevio.dexuan.entity.resp.HomeMeData

import io.reactivex.functions.Consumer

class HomeMePresenter(context: Context, view: HomeMeContract.View) :
    PresenterWrapper<HomeMeContract.View>(context, view), HomeMeContract.Presenter {
    /**
     * 获取个人页数据，并更新本地用户信息
     */
    override fun getHomeMeData(req: BaseRequest) {
        add(
                mService.getHomeMeData(req.params()).compose(getTransformer())
                    .subscribe(object :SuccessConsumer<BaseResponse<HomeMeData>>(mView){
                        override fun onSuccess(response: BaseResponse<HomeMeData>) {
                            // Both the payload and the stored user info are dereferenced with !!,
                            // so this handler expects both to be present.
                            var data= response.data!!
                            var userInfo=UserInfoManager.getInstance().userInfo
                            userInfo!!.customer_id=data.customer_id
                            userInfo.nick_name=data.nickname
                            userInfo.log_url=data.log_url
                            userInfo.shop_id=data.shop_key  //传shop_key
                            // The token is taken from the request rather than the response,
                            // keeping the one this call was made with.
                            userInfo.token=req.token
                            userInfo.level=data.level
                            // Level is written on the user object and also passed to setLevel
                            // separately, before setUserInfo stores the object.
                            UserInfoManager.getInstance().setLevel(data.level)
                            UserInfoManager.getInstance().setUserInfo(userInfo) //保存用户信息
                            mView.onGetHomeMeDataSuccess(response.data )
                        }
                    } ,
                        Consumer {
                            it.printStackTrace()
                        })
                )
    }

    /**
     * 设置个人资料
     */
    override fun setHomeMeData(req: UpdataInfoReq) {
        add(mService.updataUserSettingInfo(req.params()).compose(getTransformer())
            .subscribe(object :SuccessConsumer<BaseResponse<Any>>(mView){
                override fun onSuccess(response: BaseResponse<Any>) {
                    // The response body is ignored; only the fact of success reaches the view.
                    mView.setHomeMeDataSuccess()
                }
            } ,
                Consumer {
                    it.printStackTrace()
                })
        )
    }


}
