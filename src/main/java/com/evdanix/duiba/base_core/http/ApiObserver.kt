package com.evdanix.duiba.base_core.http

import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observes a forum request. With checkState, a response whose state is not 0 (or a BaseModle
 * without resInfo) is reported to onFailure with an HttpApiWrongState; errors go to onFailure too.
 */
abstract class ApiObserver<T : Any>(private val checkState: Boolean) : Observer<T> {

    abstract fun onSuccess(baseModule: T)

    abstract fun onFailure(noinfo: T?, e: Throwable)

    override fun onNext(t: T) {
        if (checkState) {
            val state = when (t) { is BaseModle<*> -> t.state; is BaseModleNoinfo -> t.state; else -> 0 }
            val info = when (t) { is BaseModle<*> -> t.stateInfo; is BaseModleNoinfo -> t.stateInfo; else -> null }
            if (state != 0) {
                onFailure(t, HttpApiWrongState(HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE, state, info))
                return
            }
            if (t is BaseModle<*> && t.resInfo == null) {
                onFailure(t, HttpApiWrongState(HttpApiWrongState.FAILURE_CAUSE_NO_INFO, state, info))
                return
            }
        }
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        onFailure(null, e)
    }

    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {}
}
