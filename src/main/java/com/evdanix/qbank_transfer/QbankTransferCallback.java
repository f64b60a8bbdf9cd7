package com.evdanix.qbank_transfer;

/**
 * Result of a question-bank data request: the data, or onEmpty when there is none or it failed.
 */
public interface QbankTransferCallback<T> {
    void onResult(T t);

    void onEmpty();
}
