package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 停止下拉刷新。
 */
public class StopRefreshEvent {
}
