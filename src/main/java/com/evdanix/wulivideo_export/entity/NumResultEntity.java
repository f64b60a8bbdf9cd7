/*
 * Plain holder for three counts delivered through the refreshRedRot callback: an unread number
 * plus base values for praise and share. Each field defaults to 0 until set.
 */
package com.evdanix.wulivideo_export.entity;

public class NumResultEntity {
    private int num;  //未读数
    private int praiseBase; //点赞基数
    private int shareBase;  //分享 基数

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPraiseBase() {
        return praiseBase;
    }

    public void setPraiseBase(int praiseBase) {
        this.praiseBase = praiseBase;
    }

    public int getShareBase() {
        return shareBase;
    }

    public void setShareBase(int shareBase) {
        this.shareBase = shareBase;
    }
}
