/*
 * Immutable event: every field is final and set once in the constructor. The times are longs in
 * milliseconds, so a duration is endTime - startTime.
 */
package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 预约课程成功：课程 id、名称、开始和结束时间（毫秒）。
 */
public class AppointmentSuccessEvent {
    private final int courseId;
    private final String courseName;
    private final long startTime;
    private final long endTime;

    /**
     * Argument order is id, name, start, end. Swapping the two longs compiles without error.
     */
    public AppointmentSuccessEvent(int courseId, String courseName, long startTime, long endTime) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
