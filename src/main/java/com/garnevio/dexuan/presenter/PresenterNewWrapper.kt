package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BasePresenter
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.net.NetClient
import com.garnevio.dexuan.ApiService

/*
* Like PresenterWrapper, but the service comes from NetClient's new instance.
* */
open class PresenterNewWrapper<V : BaseView>(context: Context, v: V) : BasePresenter<V>(context, v) {
    protected var mService: ApiService

    /**
     * Like PresenterWrapper, but the ApiService comes from NetClient.getNewInstance, so the base
     * class chooses the client.
     */
    init {
        mService = NetClient.getNewInstance(ApiService::class.java)
    }
}
