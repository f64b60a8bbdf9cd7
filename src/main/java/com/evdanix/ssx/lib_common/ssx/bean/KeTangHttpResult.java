/*
 * Adapts the classroom envelope to BaseHttpResult. The generic code, message and data come from
 * state, stateInfo and resInfo, so shared handling can treat this response like any other.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import com.evdanix.ssx.lib_common.http.BaseHttpResult;

/**
 * 课堂接口的响应外壳：state 0 成功、1 失败、-1 异常；数据在 resInfo。
 */
public class KeTangHttpResult<T> extends BaseHttpResult<T> {
    private T resInfo;
    private int state;
    private String stateInfo;

    public T getResInfo() { return resInfo; }
    public void setResInfo(T resInfo) { this.resInfo = resInfo; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getStateInfo() { return stateInfo; }
    public void setStateInfo(String stateInfo) { this.stateInfo = stateInfo; }

    @Override
    public String responseCode() {
        // Example: state 0 maps to CODE_SUCCESS, 1 maps to "code_error", and -1 or any other value
        // maps to "code_unknown".
        return state == 0 ? CODE_SUCCESS : state == 1 ? "code_error" : "code_unknown";
    }

    @Override
    public String getCode() { return String.valueOf(state); }

    @Override
    public String getMsg() { return stateInfo; }

    @Override
    public T getData() { return resInfo; }
}
