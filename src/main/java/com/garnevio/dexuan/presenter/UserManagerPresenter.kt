/*
 * Fetches a user list and a user order list, each through its own service call with req.params()
 * and its own success callback. On a failed request, both methods print the stack trace and call
 * the view's onError with code -1 and a fixed message.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.UserManagerContract
import com.garnevio.dexuan.entity.req.UserManageReq
import com.garnevio.dexuan.entity.resp.UserManagerOrderResp
import com.garnevio.dexuan.entity.resp.UserManagerResp

class UserManagerPresenter(context: Context, view: UserManagerContract.View)
    : PresenterWrapper<UserManagerContract.View>(context, view)
    , UserManagerContract.Presenter {

    /**
     * A failed request reaches the view's onError like a server error.
     */
    override fun getUserList(req: UserManageReq) {
        add(
            mService.getUserList(req.params()).compose(transformer).subscribe(
                object : SuccessConsumer<BaseResponse<UserManagerResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<UserManagerResp>) {
                        mView.onGetUserListSuccess(response.data)
                    }
                }
            ) {
                it.printStackTrace()
                mView.onError("-1", "数据获取失败")
            }
        )
    }

    /**
     * This method has the same shape as getUserList and differs only in the service call, response
     * type and callback. A change to the failure handling belongs in both.
     */
    override fun getUserListOrder(req: UserManageReq) {
        add(
            mService.getUserListOrder(req.params()).compose(transformer).subscribe(
                object : SuccessConsumer<BaseResponse<UserManagerOrderResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<UserManagerOrderResp>) {
                        mView.onGetUserListOrderSuccess(response.data)
                    }
                }
            ) {
                it.printStackTrace()
                mView.onError("-1", "数据获取失败")
            }
        )
    }
}
