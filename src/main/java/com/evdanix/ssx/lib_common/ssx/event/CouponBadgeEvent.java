/*
 * Immutable. The state is passed through unchecked, so other values reach handlers as they are.
 */
package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 优惠券角标：1 显示，-1 隐藏。
 */
public class CouponBadgeEvent {
    private final int state;

    public CouponBadgeEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
