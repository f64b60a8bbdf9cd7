/*
 * Single counter. viewNum reads 0 when never set.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * 邀请活动：邀请页被查看的次数。
 */
public class InvitationBean {
    private int viewNum;

    public int getViewNum() { return viewNum; }
    public void setViewNum(int viewNum) { this.viewNum = viewNum; }
}
