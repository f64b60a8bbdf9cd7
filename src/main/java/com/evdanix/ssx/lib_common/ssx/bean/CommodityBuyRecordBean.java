/*
 * Plain mutable record with one getter and setter per field and no logic. FunCenterBean keeps a
 * list of these in its records field, one entry per item in the purchase feed.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * 最近购买记录（首页滚动播报）：谁、何时（毫秒）、买了哪件商品；type 区分专题课 thematic、系统班 system、图书 book。
 */
public class CommodityBuyRecordBean {
    private int comId;
    private String type;
    private String commodityTitle;
    private String username;
    private String picUrl;
    /**
     * Stored as a long, because millisecond timestamps do not fit in an int.
     */
    private long buyTime;

    public int getComId() { return comId; }
    public void setComId(int comId) { this.comId = comId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCommodityTitle() { return commodityTitle; }
    public void setCommodityTitle(String commodityTitle) { this.commodityTitle = commodityTitle; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public long getBuyTime() { return buyTime; }
    public void setBuyTime(long buyTime) { this.buyTime = buyTime; }
}
