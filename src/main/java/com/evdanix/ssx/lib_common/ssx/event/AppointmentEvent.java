package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 预约状态变化，需要刷新预约标记。
 */
public class AppointmentEvent {
}
