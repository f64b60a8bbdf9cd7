/*
 * Applied through compose, it runs the subscription, and so the request, on the RxJava IO pool.
 * Every signal is then delivered on the Android main thread, where views and LiveData.setValue may
 * be touched.
 */
package com.evdanix.ssx.lib_common.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 在 IO 线程请求，在主线程交付结果。
 */
public class SchedulerTransformer<T> implements ObservableTransformer<T, T> {
    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
