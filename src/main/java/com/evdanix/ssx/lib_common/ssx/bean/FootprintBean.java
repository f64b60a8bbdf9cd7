/*
 * Pairs one day's timestamp with the CommodityInnerVo items listed under it. Nothing is derived or
 * checked.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import java.util.List;

/**
 * 一天的浏览足迹：日期和当天看过的商品。
 */
public class FootprintBean {
    private long dayTime;
    /**
     * Null until set, because no default list is created here.
     */
    private List<CommodityInnerVo> commodityInnerVos;

    public long getDayTime() { return dayTime; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }
    public List<CommodityInnerVo> getCommodityInnerVos() { return commodityInnerVos; }
    public void setCommodityInnerVos(List<CommodityInnerVo> commodityInnerVos) { this.commodityInnerVos = commodityInnerVos; }
}
