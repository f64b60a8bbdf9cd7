/*
 * Exposed as a public final field with no getter. Its sign convention is the reverse of
 * CouponBadgeEvent.
 */
package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 我的页红点：-1 显示，1 隐藏。
 */
public class RedPointEvent {
    public final int state;

    public RedPointEvent(int state) {
        this.state = state;
    }
}
