package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 待进入的直播（粘性事件）。
 */
public class PendingLiveEvent {
}
