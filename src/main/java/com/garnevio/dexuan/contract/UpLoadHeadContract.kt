/*
 * The Presenter uploads from an UpLoadHeadReq and the View gets onLoadFileSuccess with a string
 * status.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.UpLoadHeadReq

interface UpLoadHeadContract {
    interface View : BaseView {
        /**
         * Callers that omit status pass "0"; overriding implementations inherit this default and
         * may not declare their own.
         */
        fun onLoadFileSuccess(status: String = "0")
    }

    interface Presenter : IClear {
        fun upLoadFile(req: UpLoadHeadReq)
    }
}
