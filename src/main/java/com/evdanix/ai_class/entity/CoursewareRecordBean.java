package com.evdanix.ai_class.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class CoursewareRecordBean {
    @Id(autoincrement = true)
    private transient Long id;
    private int classId;
    private Long classScheduleCourseId;
    private int studentId;
    private int progress;
    private int totalLenght;
    private long updateTime;
    private boolean needUpload;
    private String chapterName;
    private String courseName;
    private String classNo;
    private String title;

    @Generated(hash = 1)
    public CoursewareRecordBean() {
    }

    @Generated(hash = 2)
    public CoursewareRecordBean(Long id, int classId, Long classScheduleCourseId, int studentId, int progress, int totalLenght, long updateTime, boolean needUpload, String chapterName, String courseName, String classNo, String title) {
        this.id = id;
        this.classId = classId;
        this.classScheduleCourseId = classScheduleCourseId;
        this.studentId = studentId;
        this.progress = progress;
        this.totalLenght = totalLenght;
        this.updateTime = updateTime;
        this.needUpload = needUpload;
        this.chapterName = chapterName;
        this.courseName = courseName;
        this.classNo = classNo;
        this.title = title;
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

    public Long getClassScheduleCourseId() {
        return this.classScheduleCourseId;
    }

    public void setClassScheduleCourseId(Long classScheduleCourseId) {
        this.classScheduleCourseId = classScheduleCourseId;
    }

    public int getStudentId() {
        return this.studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotalLenght() {
        return this.totalLenght;
    }

    public void setTotalLenght(int totalLenght) {
        this.totalLenght = totalLenght;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isNeedUpload() {
        return this.needUpload;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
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

    public String getClassNo() {
        return this.classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
