/*
 * Every field is public with no accessors. Callers read and write them directly, and isUread
 * starts false.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * 用户当前面额最大的图书优惠券：有效期为 startDate~endDate（毫秒）。isUread 是本地记下的“已看过”。
 */
public class MaxBookCouponBean {
    public int id;
    public String name;
    public String discount;
    public long startDate;
    public long endDate;
    public boolean isUread;
}
