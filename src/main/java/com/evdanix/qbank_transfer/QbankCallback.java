/*
 * Result of a question-bank request: onSuccess with the data, onFailure otherwise.
 */
package com.evdanix.qbank_transfer;

public interface QbankCallback<T> {
    void onSuccess(T t);

    void onFailure();
}
