/*
 * Immutable wrapper that keeps the BigMainBean reference exactly as passed.
 */
package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 切换了 sku。
 */
public class SwitchSkuEvent {
    private final com.evdanix.ssx.lib_common.ssx.bean.BigMainBean skuInfo;

    public SwitchSkuEvent(com.evdanix.ssx.lib_common.ssx.bean.BigMainBean skuInfo) {
        this.skuInfo = skuInfo;
    }

    public com.evdanix.ssx.lib_common.ssx.bean.BigMainBean getSkuInfo() {
        return skuInfo;
    }
}
