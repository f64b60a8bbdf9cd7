/*
 * A plain mutable holder for one calendar entry: class and course ids, chapter and course names,
 * and start and end times, with a getter and a setter for each field and no checks.
 */
package com.evdanix.ai_class.entity;

/**
 * A course of the course calendar.
 */
public class CalendarCourseBean {
    /**
     * The ids are 0 and the strings null until they are set.
     */
    private int classId;
    private int courseId;
    private String chapterName;
    private String courseName;
    /**
     * The times are kept as the strings received; nothing here parses, formats or orders them.
     */
    private String startTime;
    private String endTime;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
