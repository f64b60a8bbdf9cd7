/*
 * Used through flatMap after each Retrofit call: a successful envelope becomes its data, and a
 * failed one becomes an ApiException with the server's code and message.
 */
package com.evdanix.ssx.lib_common.http;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 拆开响应外壳：成功时发出数据，否则以服务端的消息报错。
 */
public class ResponseFunction<T> implements Function<BaseHttpResult<T>, ObservableSource<T>> {
    @Override
    public ObservableSource<T> apply(BaseHttpResult<T> result) {
        if (result.isSuccess()) {
            T data = result.getData();
            // RxJava forbids null items, so null data on success completes without any onNext.
            return data == null ? Observable.<T>empty() : Observable.just(data);
        }
        return Observable.error(new ApiException(result.getCode(), result.getMsg()));
    }

    /**
     * Unchecked, and keeps the server's code for handlers that branch on it.
     */
    public static class ApiException extends RuntimeException {
        private final String code;

        public ApiException(String code, String message) {
            super(message);
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
