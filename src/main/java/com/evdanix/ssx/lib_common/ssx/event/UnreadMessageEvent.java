package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 有未读消息。
 */
public class UnreadMessageEvent {
}
