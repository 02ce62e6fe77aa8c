package com.garnevio.commlib.base

import android.content.Context
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Base of the presenters: keeps the context and the view, collects the requests' Disposables and
 * disposes them in clear(). Requests run on the io scheduler and answer on the main thread.
 *
 * Presenters write both `compose(getTransformer())` and `compose(transformer)`. getTransformer()
 * is typed by the stream it is applied to; the `transformer` / `commTransformer` properties are the
 * same transformer typed so that any stream compiles (Kotlin has no generic properties).
 */
open class BasePresenter<V : BaseView>(protected val mContext: Context, protected val mView: V) : IClear {

    private val mDisposables = CompositeDisposable()

    private val schedulers = ObservableTransformer<Any?, Any?> {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <T> getTransformer(): ObservableTransformer<T, T> = schedulers as ObservableTransformer<T, T>

    @Suppress("UNCHECKED_CAST")
    @get:JvmName("getAnyTransformer")
    protected val transformer: ObservableTransformer<Any?, Nothing>
        get() = schedulers as ObservableTransformer<Any?, Nothing>

    protected val commTransformer: ObservableTransformer<Any?, Nothing>
        get() = transformer

    protected fun add(disposable: Disposable) {
        mDisposables.add(disposable)
    }

    override fun clear() {
        mDisposables.clear()
    }
}
