/*
 * Two strings with plain accessors. Both stay null until set.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * 个人中心的最近足迹：看过的商品名称和封面。
 */
public class UserTrackVo {
    private String name;
    private String coverUrl;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
}
