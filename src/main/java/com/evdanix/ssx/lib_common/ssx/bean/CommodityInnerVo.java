/*
 * Holder for one footprint item. Three fields go through accessors, while dayTime is left as a
 * bare field.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * 足迹里的一件商品。
 */
public class CommodityInnerVo {
    /**
     * Public and read or written directly, with no getter or setter, unlike the three private
     * fields.
     */
    public long dayTime;
    private int id;
    private String name;
    private String coverUrl;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
}
