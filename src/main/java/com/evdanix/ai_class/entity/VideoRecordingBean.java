package com.evdanix.ai_class.entity;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class VideoRecordingBean {
    @Id(autoincrement = true)
    private transient Long id;
    private int classId;
    private Long classScheduleCourseId;
    private int studentId;
    // uploaded records (RecordUploadEntity) name it watchProgress; downloaded ones come back so
    @SerializedName(value = "progress", alternate = {"watchProgress"})
    private int progress;
    private int videoLength;
    private int maxProgress;
    private long updateTime;
    private boolean needUpload;
    private String chapterName;
    private String courseName;
    private int type;
    private String classNo;
    private String title;

    @Generated(hash = 1)
    public VideoRecordingBean() {
    }

    @Generated(hash = 2)
    public VideoRecordingBean(Long id, int classId, Long classScheduleCourseId, int studentId, int progress, int videoLength, int maxProgress, long updateTime, boolean needUpload, String chapterName, String courseName, int type, String classNo, String title) {
        this.id = id;
        this.classId = classId;
        this.classScheduleCourseId = classScheduleCourseId;
        this.studentId = studentId;
        this.progress = progress;
        this.videoLength = videoLength;
        this.maxProgress = maxProgress;
        this.updateTime = updateTime;
        this.needUpload = needUpload;
        this.chapterName = chapterName;
        this.courseName = courseName;
        this.type = type;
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

    public int getVideoLength() {
        return this.videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public int getMaxProgress() {
        return this.maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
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

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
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
