package com.evdanix.ai_class.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class CourseBean {
    @Id(autoincrement = true)
    private transient Long id;
    private int classId;
    private int courseId;
    private int courseStatus;
    private int courseIsBuy;
    private long courseDate;
    private String courseStartTime;
    private String courseEndTime;
    private String chapterName;
    private String courseName;
    private int type;
    private int down_state;
    private String filePath;

    @Generated(hash = 1)
    public CourseBean() {
    }

    @Generated(hash = 2)
    public CourseBean(Long id, int classId, int courseId, int courseStatus, int courseIsBuy, long courseDate, String courseStartTime, String courseEndTime, String chapterName, String courseName, int type, int down_state, String filePath) {
        this.id = id;
        this.classId = classId;
        this.courseId = courseId;
        this.courseStatus = courseStatus;
        this.courseIsBuy = courseIsBuy;
        this.courseDate = courseDate;
        this.courseStartTime = courseStartTime;
        this.courseEndTime = courseEndTime;
        this.chapterName = chapterName;
        this.courseName = courseName;
        this.type = type;
        this.down_state = down_state;
        this.filePath = filePath;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClassId() {
        return this.classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseStatus() {
        return this.courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public int getCourseIsBuy() {
        return this.courseIsBuy;
    }

    public void setCourseIsBuy(int courseIsBuy) {
        this.courseIsBuy = courseIsBuy;
    }

    public long getCourseDate() {
        return this.courseDate;
    }

    public void setCourseDate(long courseDate) {
        this.courseDate = courseDate;
    }

    public String getCourseStartTime() {
        return this.courseStartTime;
    }

    public void setCourseStartTime(String courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public String getCourseEndTime() {
        return this.courseEndTime;
    }

    public void setCourseEndTime(String courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDown_state() {
        return this.down_state;
    }

    public void setDown_state(int down_state) {
        this.down_state = down_state;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
