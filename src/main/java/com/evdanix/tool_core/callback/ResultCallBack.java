package com.evdanix.tool_core.callback;

/**
 * Outcome of a paged load: data, no data, or no network; status is the server state and type tells
 * a refresh from a load-more.
 */
public interface ResultCallBack {
    void successCallBack(Object data, int totalPages, boolean isEnd);

    void noDataCallBack(int status, boolean type);

    void noNetCallBack(int status, boolean type);
}
