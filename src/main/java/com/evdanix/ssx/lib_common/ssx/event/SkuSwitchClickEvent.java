package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 点击了切换 sku。
 */
public class SkuSwitchClickEvent {
}
