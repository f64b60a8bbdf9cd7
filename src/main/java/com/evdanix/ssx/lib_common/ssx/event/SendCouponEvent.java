package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 发放了优惠券。
 */
public class SendCouponEvent {
}
