/*
 * Both Presenter requests take the same UserManageReq and differ only by method; the user list and
 * the user-order list arrive on separate View callbacks with their own response types.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.UserManageReq
import com.garnevio.dexuan.entity.resp.UserManagerOrderResp
import com.garnevio.dexuan.entity.resp.UserManagerResp

interface UserManagerContract {
    interface View : BaseView {
        fun onGetUserListSuccess(resp: UserManagerResp)
        fun onGetUserListOrderSuccess(resp: UserManagerOrderResp)
    }

    interface Presenter : IClear {
        fun getUserList(req: UserManageReq)
        fun getUserListOrder(req: UserManageReq)
    }
}
