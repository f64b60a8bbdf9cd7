/*
 * Holds the state of a "more" row: the type is fixed at construction, while hasMore can be
 * switched later through its setter.
 */
package com.evdanix.design.bean;

/**
 * 描述：首页“查看更多”，type 1 直播课，2 免费入门课，3 精选系统班
 */
public class MoreBean {
    private boolean hasMore;
    private int type;

    public MoreBean(boolean hasMore, int type) {
        this.hasMore = hasMore;
        this.type = type;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getType() {
        return type;
    }
}
