/*
 * Presenter and view pair that loads bottom bar entries with a plain BaseRequest; the list of
 * BottomBarBean the view receives may be null.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.resp.BottomBarBean

interface HomeAllAdContract {

    interface Presenter : IClear {

        fun getBottomBar(req: BaseRequest)

    }

    interface View : BaseView {

        fun onGetBottomBarSuccess(list: List<BottomBarBean>?)

    }

}
