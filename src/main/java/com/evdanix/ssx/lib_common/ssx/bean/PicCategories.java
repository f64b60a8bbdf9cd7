/*
 * Two strings with plain accessors. Both stay null until set, so image loading needs a null check.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * 灵感图库的一个分类：名称和封面。
 */
public class PicCategories {
    private String name;
    private String coverUrl;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
}
