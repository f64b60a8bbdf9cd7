/*
 * Immutable. Any value other than 1 or 2 is passed through unchecked.
 */
package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 登录状态变化：1 登录，2 退出。
 */
public class LoginEvent {
    private final int state;

    public LoginEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
