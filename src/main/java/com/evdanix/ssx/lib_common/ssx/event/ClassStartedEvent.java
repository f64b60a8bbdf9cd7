package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 预约的课程开始直播。
 */
public class ClassStartedEvent {
}
