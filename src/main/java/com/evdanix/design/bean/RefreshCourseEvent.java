package com.evdanix.design.bean;

/**
 * 描述：刷新课程
 */
public class RefreshCourseEvent {
}
