/*
 * Carries the class identifiers a course is opened with, as a plain mutable holder with no logic:
 * the getters and setters only read and write the fields, and nothing is checked or derived.
 */
package com.evdanix.ai_class.entity;

/**
 * The class a course is learned in (an audit class when auditClassId is not 0).
 */
public class LearnParamBean {
    private int classId;
    /**
     * Reads 0 until set, since an int field defaults to 0, so by the class comment's rule an
     * instance whose auditClassId was never set counts as not being an audit class.
     */
    private int auditClassId;
    private String className;
    private String classNo;
    private int classScheduleId;
    private int classStudentId;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getAuditClassId() {
        return auditClassId;
    }

    public void setAuditClassId(int auditClassId) {
        this.auditClassId = auditClassId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public int getClassScheduleId() {
        return classScheduleId;
    }

    public void setClassScheduleId(int classScheduleId) {
        this.classScheduleId = classScheduleId;
    }

    public int getClassStudentId() {
        return classStudentId;
    }

    public void setClassStudentId(int classStudentId) {
        this.classStudentId = classStudentId;
    }
}
