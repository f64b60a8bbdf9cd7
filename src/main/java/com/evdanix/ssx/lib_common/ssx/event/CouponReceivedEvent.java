package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 领到了优惠券。
 */
public class CouponReceivedEvent {
}
