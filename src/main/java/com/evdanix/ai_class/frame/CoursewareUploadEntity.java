/*
 * Describes one courseware reading record in the shape sent to the server, with plain accessors
 * and no checks. Unlike RecordUploadEntity it has no id, maximum progress or update time.
 */
package com.evdanix.ai_class.frame;

/**
 * A courseware reading record as uploaded to the server (JSON array of these).
 */
public class CoursewareUploadEntity {
    private int studentId;
    private int classId;
    /**
     * An int here, while CoursewareRecordBean holds a Long, so filling it needs narrowing and
     * fails on a null value.
     */
    private int classScheduleCourseId;
    private int progress;
    /**
     * Spelled as in CoursewareRecordBean, and Gson writes the field name as the key, so renaming
     * it changes the JSON sent.
     */
    private int totalLenght;
    private int isFinish;
    private int platform;
    private int source;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClassScheduleCourseId() {
        return classScheduleCourseId;
    }

    public void setClassScheduleCourseId(int classScheduleCourseId) {
        this.classScheduleCourseId = classScheduleCourseId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotalLenght() {
        return totalLenght;
    }

    public void setTotalLenght(int totalLenght) {
        this.totalLenght = totalLenght;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
