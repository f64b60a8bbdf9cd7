package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 主页要求刷新。
 */
public class MainRefreshEvent {
}
