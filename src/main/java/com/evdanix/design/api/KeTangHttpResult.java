/*
 * Adapts the course service's reply, made of resInfo, state and stateInfo, to the common
 * BaseHttpResult contract by turning the numeric state into code strings and fixed Chinese
 * messages.
 */
package com.evdanix.design.api;

import com.evdanix.ssx.lib_common.http.BaseHttpResult;

public class KeTangHttpResult<T> extends BaseHttpResult<T> {

    /**
     * These statics are not final; responseCode and getMsg compare state against whatever values
     * they hold at the time of the call.
     */
    public static int STATE_SUCCESS = 0;
    public static int STATE_FAILURE = 1;
    public static int STATE_EXCEPTION = -1;

    private T resInfo;
    private int state;
    private String stateInfo;

    public T getResInfo() {
        return resInfo;
    }

    public void setResInfo(T resInfo) {
        this.resInfo = resInfo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    @Override
    public String responseCode() {
        // For example, state 0 gives "code_success" and state 1 gives "code_error", while -1 and
        // every other value give "code_unknown".
        if (STATE_SUCCESS == state) {
            return "code_success";
        } else if (STATE_FAILURE == state) {
            return "code_error";
        } else {
            return "code_unknown";
        }
    }

    @Override
    public String getCode() {
        // Returns the raw state as a decimal string, e.g. "-1".
        return String.valueOf(state);
    }

    @Override
    public String getMsg() {
        // Unlike responseCode, this separates -1 ("异常") from other unknown states, and it never
        // returns the server's stateInfo.
        if (STATE_SUCCESS == state) {
            return "成功";
        } else if (STATE_FAILURE == state) {
            return "失败";
        } else if (STATE_EXCEPTION == state) {
            return "异常";
        } else {
            return "未知错误";
        }
    }

    @Override
    public T getData() {
        // The payload is resInfo itself and may be null when the server sends none.
        return resInfo;
    }
}
