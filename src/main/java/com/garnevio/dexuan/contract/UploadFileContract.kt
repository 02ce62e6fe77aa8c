/*
 * It has the same shape as ShopInfoContract's upload part: upLoadFile with an UpLoadReq, with the
 * result delivered to the View as a String.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.UpLoadReq

interface UploadFileContract {
    interface View : BaseView {
        fun onUpLoadFileSuccess(resp: String)
    }

    interface Presenter : IClear {
        fun upLoadFile(req: UpLoadReq)
    }
}
