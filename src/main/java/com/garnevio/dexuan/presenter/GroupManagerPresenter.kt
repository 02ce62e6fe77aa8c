/*
 * Loads a group-management list, choosing between a seller endpoint and a leader endpoint from the
 * request's status. Both branches build the same pipeline: the service call, then
 * getTransformer(), then a SuccessConsumer bound to the view, with the subscription handed to
 * add(). Either result lands in the same onGetGroupManagerSuccess callback, and either failure
 * prints its trace and calls onError.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.GroupManagerContract
import com.garnevio.dexuan.entity.req.UserManageReq
import com.garnevio.dexuan.entity.resp.GroupManagerResp
import io.reactivex.functions.Consumer

class GroupManagerPresenter(context: Context, view: GroupManagerContract.View) : PresenterWrapper<GroupManagerContract.View>(context, view), GroupManagerContract.Presenter {
    override fun getGroupManager(req: UserManageReq) {
        // status "2" loads the seller list, anything else the leader list
        if (req.status == "2") {
            // For example, status "2" sends req.params() to getGroupManagerSeller. The string
            // comparison is exact, so "02" or " 2" takes the leader branch.
            add(getMService().getGroupManagerSeller(req.params()).compose(getTransformer())
                    .subscribe(object : SuccessConsumer<BaseResponse<GroupManagerResp>>(mView) {
                        override fun onSuccess(response: BaseResponse<GroupManagerResp>) {
                            mView.onGetGroupManagerSuccess(response.data)
                        }
                    }, Consumer {
                        it.printStackTrace()
                        // A failed page reaches the view like a server error.
                        mView.onError("-1", "数据获取失败")
                    }))
        } else {
            add(getMService().getGroupManagerLeader(req.params()).compose(getTransformer())
                    .subscribe(object : SuccessConsumer<BaseResponse<GroupManagerResp>>(mView) {
                        override fun onSuccess(response: BaseResponse<GroupManagerResp>) {
                            // The view is not told which endpoint answered, so it must tell from
                            // the status it sent.
                            mView.onGetGroupManagerSuccess(response.data)
                        }
                    }, Consumer {
                        it.printStackTrace()
                        // A failed page reaches the view like a server error.
                        mView.onError("-1", "数据获取失败")
                    }))
        }
    }
}
