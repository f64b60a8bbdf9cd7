package com.evdanix.wulivideo.entity;

/**
 * Answer of smaliVideo/collect/on-off: the collect status the server stored (1 collected, 0 not).
 */
public class CollectEntity {

    private int collectStatus;

    public int getCollectStatus() { return collectStatus; }
    public void setCollectStatus(int collectStatus) { this.collectStatus = collectStatus; }
}
