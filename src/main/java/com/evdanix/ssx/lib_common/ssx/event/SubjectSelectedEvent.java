/*
 * Immutable. Both names are Strings, so their order in the constructor matters and is not checked.
 */
package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 所选 sku 已下线：下线的 sku 名和建议学习的 sku 名。
 */
public class SubjectSelectedEvent {
    private final String offlineSkuName;
    private final String otherSkuName;

    public SubjectSelectedEvent(String offlineSkuName, String otherSkuName) {
        this.offlineSkuName = offlineSkuName;
        this.otherSkuName = otherSkuName;
    }

    public String getOfflineSkuName() {
        return offlineSkuName;
    }

    public String getOtherSkuName() {
        return otherSkuName;
    }
}
