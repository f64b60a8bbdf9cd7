/*
 * One-field result. signCount reads 0 if the response leaves it out.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * 签到结果：连续签到天数。
 */
public class SignReturns {
    private int signCount;

    public int getSignCount() { return signCount; }
    public void setSignCount(int signCount) { this.signCount = signCount; }
}
