/*
 * Base ViewModel that collects Rx subscriptions and disposes them when the ViewModel is cleared.
 */
package com.evdanix.ssx.lib_common.viewmodel;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * ViewModel 基类：收集订阅，ViewModel 清除时取消。
 */
public class BaseViewModel extends ViewModel {
    protected final CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        // clear disposes every collected subscription but leaves the container usable, unlike
        // dispose.
        disposables.clear();
        super.onCleared();
    }
}
