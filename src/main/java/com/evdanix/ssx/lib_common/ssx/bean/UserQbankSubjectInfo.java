/*
 * One counter. doTitleCount reads 0 when absent.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * 题库侧的用户做题统计：已做题数。
 */
public class UserQbankSubjectInfo {
    private int doTitleCount;

    public int getDoTitleCount() { return doTitleCount; }
    public void setDoTitleCount(int doTitleCount) { this.doTitleCount = doTitleCount; }
}
