/*
 * Presenter and view pair for version checking: checkVersion sends a plain BaseRequest, and its
 * result, which may be null, goes to onCheckVersionSuccess.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.resp.VersionResq

interface CheckVersionContract {

    interface Presenter : IClear {

        fun checkVersion(req: BaseRequest)

    }

    interface View : BaseView {

        fun onCheckVersionSuccess(resp: VersionResq?)

    }

}
