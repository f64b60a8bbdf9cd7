package com.evdanix.wulivideo.entity;

/**
 * Event posted when the collect list closes after a like/collect change, so the feed reloads.
 */
public class ShiShouCollectRefresh {

    private boolean refresh;

    public boolean isRefresh() { return refresh; }
    public void setRefresh(boolean refresh) { this.refresh = refresh; }
}
