/*
 * Base presenter that gives subclasses an ApiService from NetClient.getInstance at construction,
 * reachable both as a JVM field and through getMService.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BasePresenter
import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.net.NetClient
import com.garnevio.dexuan.ApiService

open class PresenterWrapper<V : BaseView>(context: Context, v: V) : BasePresenter<V>(context, v) {
    @JvmField protected var mService: ApiService
    protected fun getMService() = mService

    init {
        mService = NetClient.getInstance(ApiService::class.java)
    }
}
