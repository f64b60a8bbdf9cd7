package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 刷新主页。
 */
public class RefreshEvent {
}
