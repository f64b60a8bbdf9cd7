package com.evdanix.duiba.base_core.http

import io.reactivex.disposables.Disposable

/** Like OnHttpResponseListenner, and also hands over the request's Disposable. */
interface OnHttpResponseListenner2<T> {
    fun onSubscribe(d: Disposable)
    fun onSuccsess(result: T?)
    fun onFailure(result: T?, e: Throwable)
}
