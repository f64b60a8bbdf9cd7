// Stand-in for the Alibaba Baichuan trade SDK (not served): the outcome of its set-up.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
