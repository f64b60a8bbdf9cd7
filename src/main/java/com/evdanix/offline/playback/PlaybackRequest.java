/*
 * Carries a mutable description of one downloaded replay, handed to PlaybackCallback.play. Each
 * field has a plain getter and setter with no checks. A field never set reads back as null or 0,
 * and the callback decides what to do with missing values.
 */
package com.evdanix.offline.playback;

/**
 * A downloaded course replay to play: class, course, video ids, the local file (videoType 20: CC file; else a record.xml folder), fileType 2 = audit class, courseInfo = the course extra info JSON.
 */
public class PlaybackRequest {
    /**
     * Kept as text, while courseId and skuId are longs; callers must convert numeric class ids
     * themselves.
     */
    private String classId;
    private String className;
    private long courseId;
    private String title;
    private String teacherName;
    /**
     * Selects how filePath is read, so set it together with filePath.
     */
    private int videoType;
    private String videoId;
    private String chatId;
    private String filePath;
    /**
     * Checked for the value 2 only, as the class doc gives; other values mean an ordinary course.
     */
    private int fileType;
    private long skuId;
    private String skuName;
    /**
     * Raw JSON text, stored and returned unparsed.
     */
    private String courseInfo;

    public String getClassId() {
        return classId;
    }

    /**
     * Accepts null, since no setter in this class checks its argument.
     */
    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(String courseInfo) {
        this.courseInfo = courseInfo;
    }
}
