/*
 * Response envelopes map their own status to responseCode. isSuccess compares it with
 * CODE_SUCCESS, and ResponseFunction uses getCode and getMsg on failure.
 */
package com.evdanix.ssx.lib_common.http;

/**
 * 服务端响应的公共外壳：子类说明自己的成功码、消息和数据。
 */
public abstract class BaseHttpResult<T> {
    public static final String CODE_SUCCESS = "code_success";

    /** "code_success" 表示成功 */
    public abstract String responseCode();

    public abstract String getCode();

    public abstract String getMsg();

    public abstract T getData();

    public boolean isSuccess() {
        // Constant first, so a null responseCode reads as failure instead of throwing.
        return CODE_SUCCESS.equals(responseCode());
    }
}
