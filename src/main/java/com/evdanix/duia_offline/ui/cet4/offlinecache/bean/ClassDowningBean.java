/*
 * A mutable record for one file being downloaded inside a class course. It stores the file's
 * chapter and course position and names, a start/end pair of longs, a status code, a selection
 * flag and the download's source and class ids. It defines no meaning for status, downType, start
 * or end; whoever sets them fixes their scale.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.bean;

/**
 * 下载中的班级Bean
 */
public class ClassDowningBean {

    private int downType;
    /**
     * An untyped int; this class defines no constants for it, so callers must agree on the values.
     */
    private int status;

    private String chapterName;//章节名称
    private int chapterOrder; //哪个章节
    private String courseName; //课程名称
    private int courseOrder; //第个课程
    private String fileName; //该课程里的某个文件-名称
    /**
     * Stored as given; nothing here checks that start is not greater than end.
     */
    private long start;
    private long end;
    private boolean onCheck;//是否选中
    private int teacherId;
    private String downUrl;
    /**
     * A String id, unlike the int classId in CacheDownBean.
     */
    private String classId;

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public void setTeacherId(int teacherId) { this.teacherId = teacherId; }

    public void setDownUrl(String downUrl) { this.downUrl = downUrl; }

    public String getClassId() { return classId; }

    public void setClassId(String classId) { this.classId = classId; }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseOrder(int courseOrder) {
        this.courseOrder = courseOrder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public boolean isOnCheck() {
        return onCheck;
    }

    public void setOnCheck(boolean onCheck) {
        this.onCheck = onCheck;
    }

    /**
     * Prints the position, status and range fields; teacherId, downUrl and classId are left out of
     * the text.
     */
    @Override
    public String toString() {
        return "ClassDowningBean{" +
                "downType=" + downType +
                ", status=" + status +
                ", chapterName='" + chapterName + '\'' +
                ", chapterOrder=" + chapterOrder +
                ", courseName='" + courseName + '\'' +
                ", courseOrder=" + courseOrder +
                ", fileName='" + fileName + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", onCheck=" + onCheck +
                '}';
    }
}
