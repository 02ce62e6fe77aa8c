/*
 * Presenter and view pair for group management data: getGroupManager takes a UserManageReq, and
 * the view receives one GroupManagerResp.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.UserManageReq
import com.garnevio.dexuan.entity.resp.GroupManagerResp

interface GroupManagerContract {

    interface View : BaseView {

        fun onGetGroupManagerSuccess(response: GroupManagerResp)

    }

    interface Presenter : IClear {
        fun getGroupManager(req: UserManageReq)
    }

}
