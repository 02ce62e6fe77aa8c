/*
 * Presenter and view pair for the home screen: getHomeData takes a plain BaseRequest, and the view
 * receives one non-null HomeResq.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.resp.HomeResq

interface HomeFragmentContract {

    interface Presenter : IClear {

        fun getHomeData(req: BaseRequest)

    }

    interface View : BaseView {

        fun onGetHomeDataSuccess(resq: HomeResq)

    }

}
