/*
 * Plain holder of one banner, with a getter and setter per field and no logic. SSXBannerVM hands
 * lists of it from AdvertRepository to its callers.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * 广告位（banner）：type 决定点击后的去向，typeContent 是去向的参数（商品 id、网址、专区等）。
 */
public class AdvertisingVo {
    /**
     * Unset ints read as 0 and unset strings as null.
     */
    private int id;
    private int type;
    private String title;
    /**
     * Kept as a string whatever the type, so numeric targets such as a goods id must be parsed by
     * the reader.
     */
    private String typeContent;
    private int sku;
    private String image;
    private int appType;
    private int mobclickType;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTypeContent() { return typeContent; }
    public void setTypeContent(String typeContent) { this.typeContent = typeContent; }
    public int getSku() { return sku; }
    public void setSku(int sku) { this.sku = sku; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getAppType() { return appType; }
    public void setAppType(int appType) { this.appType = appType; }
    public int getMobclickType() { return mobclickType; }
    public void setMobclickType(int mobclickType) { this.mobclickType = mobclickType; }
}
