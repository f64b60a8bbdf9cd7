package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 打开侧边栏。
 */
public class OpenDrawerEvent {
}
