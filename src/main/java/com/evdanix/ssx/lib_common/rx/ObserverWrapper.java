/*
 * Lets subscribe take a value Consumer and an optional error Consumer. The Disposable is not kept,
 * and completion does nothing.
 */
package com.evdanix.ssx.lib_common.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 把 onNext / onError 两个 Consumer 包成 Observer；回调里抛出的异常交给 onError 的 Consumer。
 */
public class ObserverWrapper<T> implements Observer<T> {
    private final Consumer<? super T> onNext;
    private final Consumer<? super Throwable> onError;

    public ObserverWrapper(Consumer<? super T> onNext) {
        this(onNext, null);
    }

    public ObserverWrapper(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        this.onNext = onNext;
        this.onError = onError;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        try {
            onNext.accept(t);
        } catch (Exception e) {
            // Only Exceptions thrown by the value Consumer are rerouted to onError, so one handler
            // sees both request failures and processing failures. An Error still propagates.
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (onError == null) {
            // With no error Consumer, errors are only printed.
            e.printStackTrace();
            return;
        }
        try {
            onError.accept(e);
        } catch (Exception ex) {
            // An exception from the error Consumer is printed and swallowed, so it never
            // propagates back into RxJava.
            ex.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }
}
