package com.evdanix.tool_core.net;

/**
 * Result of a model request: onSuccess with the payload, onException with a non-zero state, onError
 * with a transport or parse failure.
 */
public interface MVPModelCallbacks<T> {
    void onSuccess(T data);

    void onException(BaseModel<T> model);

    void onError(Throwable e);
}
