/*
 * Sums two integers that arrive separately and reports the total, or the first failure, through
 * callbacks. init builds a Single.zip over two Single.create sources and subscribes at once. With
 * no scheduler involved, the zip subscribes both sources on the calling thread, so each source's
 * emitter is stored in the emitters array before init returns. emitFirst and emitSecond then
 * complete those emitters, and reset builds a new pair for another round. The callbacks are read
 * only when the zip finishes, so setCallbacks must be called before the deciding value is emitted.
 */
package com.evdanix.ssx;

import com.evdanix.ssx.lib_common.utils.LogUtils2;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

public class ZipSumDispatcher {
    Consumer<Integer> successCallback;
    Consumer<Throwable> errorCallback;
    /**
     * Slot 0 feeds the first zip source and slot 1 the second; init fills both, and each reset
     * replaces them.
     */
    SingleEmitter<Integer> [] emitters = new SingleEmitter[2];

    public ZipSumDispatcher() {
        init();
    }

    public void setCallbacks(Consumer<Integer> success, Consumer<Throwable> error) {
        successCallback = success;
        errorCallback = error;
    }

    /**
     * Starts a new round by building a fresh zip, which overwrites both emitters of the previous
     * round.
     */
    public void reset() {
        init();
    }

    public void emitFirst(int v) {
        // Positive values succeed, and anything else, including zero, fails with the number as the
        // message. The disposed check skips emits after the zip has settled. For example,
        // emitFirst(0) errors the zip and disposes the other source, so a later emitSecond(4) does
        // nothing.
        if (!emitters[0].isDisposed()) {
            if (v > 0) {
                emitters[0].onSuccess(v);
            } else {
                emitters[0].onError(new Throwable(""+v));
            }
        }
    }

    public void emitSecond(int v) {
        // Mirrors emitFirst for the second source; emitFirst(3) followed by emitSecond(4) makes
        // the zip hand 7 to the success callback.
        if (!emitters[1].isDisposed()) {
            if (v > 0) {
                emitters[1].onSuccess(v);
            } else {
                emitters[1].onError(new Throwable(""+v));
            }
        }
    }

    private void init() {
        Single.zip(Single.create(new SingleOnSubscribe<Integer>() {
                        @Override
                        public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                            emitters[0] = emitter;
                        }
                    }),
                Single.create(new SingleOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                        emitters[1] = emitter;
                    }
                }),
                new BiFunction<Integer, Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer, Integer integer2) throws Exception {
                        // Runs only after both sources have succeeded, so both arguments are
                        // positive.
                        LogUtils2.log("tag", integer + "   " + integer2);
                        return integer + integer2;
                    }
                }).subscribe(new SingleObserver<Integer>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that notifySuccess and notifyError can release the subscription
                        // once a result is delivered.
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        notifySuccess(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyError(e);
                    }

                    // The callback runs inside try, so an exception it throws is printed instead
                    // of escaping the observer. The subscription is disposed afterwards in either
                    // case; notifyError follows the same pattern.
                    public void notifySuccess(Integer integer) {
                        try {
                            successCallback.accept(integer);
                        } catch (Exception any) {
                            any.printStackTrace();
                        }
                        disposable.dispose();
                    }

                    public void notifyError(Throwable err) {
                        try {
                            errorCallback.accept(err);
                        } catch (Exception any) {
                            any.printStackTrace();
                        }
                        disposable.dispose();
                    }
        });
    }
}
