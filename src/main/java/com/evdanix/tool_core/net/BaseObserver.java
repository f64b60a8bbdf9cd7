/*
 * Observer for Retrofit calls that return a BaseModel. Subclasses implement onSuccess and may
 * override onException and onError, whose defaults only log.
 */
package com.evdanix.tool_core.net;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unwraps a BaseModel: state 0 goes to onSuccess(resInfo), any other state to onException(model),
 * transport errors to onError.
 */
public abstract class BaseObserver<T> implements Observer<BaseModel<T>> {
    private static final String TAG = "BaseObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModel<T> model) {
        // A null model goes to onError, so it shares the transport-failure path rather than
        // onException.
        if (model == null) {
            onError(new IllegalStateException("empty response"));
        } else if (model.getState() == 0) {
            onSuccess(model.getResInfo());
        } else {
            onException(model);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "request failed", e);
    }

    @Override
    public void onComplete() {
    }

    /**
     * Receives resInfo as it is, which may be null even on state 0.
     */
    protected abstract void onSuccess(T data);

    protected void onException(BaseModel<T> model) {
        Log.w(TAG, "state " + model.getState() + ": " + model.getStateInfo());
    }
}
