/*
 * Holds one class of the user as a Serializable value with plain accessors. ClassListDataHelper
 * stores a list of these as JSON, reads them back, and filters and groups them by a few fields.
 * All fields are primitives or Strings, so default serialization covers the whole object.
 */
package com.evdanix.ai_class.frame;

import java.io.Serializable;

/**
 * A class of the user (server JSON, stored encrypted by DESLGUtils). courseType 1 is a special class.
 */
public class ClassListBean implements Serializable {
    /**
     * ClassListDataHelper.find compares this field and returns the first match, so when two
     * entries share a classId the later one is never found.
     */
    private int classId;
    /**
     * An int, while AiClassFrameHelper's sku methods take a long, so passing it there widens
     * without loss.
     */
    private int skuId;
    private String classNo;
    private String classTypeTitle;
    /**
     * getClassIdsByClassId groups classes by equal classTypeId, so two entries left at 0 would
     * land in the same group.
     */
    private int classTypeId;
    private int classScheduleId;
    private int classStudentId;
    /**
     * getClassListNormal keeps a class while this value is at or after System.currentTimeMillis().
     * With now at 2000, a stop time of 2000 stays and 1999 drops out, and an unset 0 always drops
     * out.
     */
    private long classStudentStopTime;
    private int courseType;
    private int classCourseType;
    private int orderId;
    private String classType;
    /**
     * hasTodayCourse, todayCourseStatus and todayCourseStartTime are stored independently, and
     * nothing here keeps the status and start time in step with the flag.
     */
    private boolean hasTodayCourse;
    private int todayCourseStatus;
    private long todayCourseStartTime;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getClassTypeTitle() {
        return classTypeTitle;
    }

    public void setClassTypeTitle(String classTypeTitle) {
        this.classTypeTitle = classTypeTitle;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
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

    public long getClassStudentStopTime() {
        return classStudentStopTime;
    }

    public void setClassStudentStopTime(long classStudentStopTime) {
        this.classStudentStopTime = classStudentStopTime;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getClassCourseType() {
        return classCourseType;
    }

    public void setClassCourseType(int classCourseType) {
        this.classCourseType = classCourseType;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public boolean isHasTodayCourse() {
        return hasTodayCourse;
    }

    public void setHasTodayCourse(boolean hasTodayCourse) {
        this.hasTodayCourse = hasTodayCourse;
    }

    public int getTodayCourseStatus() {
        return todayCourseStatus;
    }

    public void setTodayCourseStatus(int todayCourseStatus) {
        this.todayCourseStatus = todayCourseStatus;
    }

    public long getTodayCourseStartTime() {
        return todayCourseStartTime;
    }

    public void setTodayCourseStartTime(long todayCourseStartTime) {
        this.todayCourseStartTime = todayCourseStartTime;
    }
}
