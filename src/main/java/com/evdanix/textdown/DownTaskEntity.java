/*
 * Download task record for a class's courseware file or video, extending the shared DownloadTask
 * with class, chapter, course, teacher and video details. Apart from two derived values, every
 * property round-trips unchanged through its accessors. getTaskKey chooses the storage key from
 * the inherited file path or the video id, and getCourseName falls back to the video name.
 * setStatus and setDownState both write the same downState field, so whichever runs last wins.
 */
package com.evdanix.textdown;

import com.evdanix.download.entity.DownloadTask;

/**
 * A class download task: one file (courseware, type 10/99) or one video (type 20) of a class.
 * downState: 100 paused, 200 failed, 300 downloading, 400 done (type 20: 12 done), 500 waiting.
 */
public class DownTaskEntity extends DownloadTask {
    /**
     * Held as text, unlike the int class id of the courseware database row.
     */
    private String classId;
    private String className;
    private String classImg;
    private int type;
    private int downType;
    private int downState;
    private String chapterName;
    private int chapterId;
    private String courseName;
    private long courseId;
    private int courseType;
    private int teacherId;
    private int fileId;
    private int style;
    private int styleType;
    /**
     * Keys the task through getTaskKey while no file path is set.
     */
    private String videoId;
    /**
     * Also the display name whenever courseName is unset.
     */
    private String videoName;
    private String extraInfo;
    private String errorMessage;

    /**
     * The key the task is stored under: its file, or its video when it has no file yet.
     */
    public String getTaskKey() {
        // With no file path and video id "v7" the key is "video:v7"; a null video id is
        // concatenated as the text "null".
        return getFilePath() != null ? getFilePath() : "video:" + videoId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    /**
     * The status DownloadWrapper sets is the task's downState.
     */
    public void setStatus(int status) {
        // Routes the download wrapper's status updates into downState without a separate field, so
        // getDownState reflects them directly.
        this.downState = status;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * The name the offline screens show: a video task (DownloadWrapper's) is named by its video.
     */
    public String getCourseName() {
        // The getter does not simply echo the setter: with courseName null it returns videoName,
        // and it returns null only when both are null.
        return courseName != null ? courseName : videoName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
