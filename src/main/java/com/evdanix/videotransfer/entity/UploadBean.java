/*
 * Carries one watch record as plain fields with getters and setters and no checks; unset ints read
 * 0 and unset strings null.
 */
package com.evdanix.videotransfer.entity;

/**
 * A video watch record: how far (progress, ms) a video of a course/class was watched, of its
 * length (videoLength, ms).
 */
public class UploadBean {
    private String videoId;
    private String classId;
    private int courseId;
    private int skuId;
    private String title;
    private String chapterName;
    private String lectureName;
    /**
     * Read against videoLength in the same unit: 30000 watched of a 120000 video is a quarter, but
     * int arithmetic gives 30000 / 120000 = 0, so a share needs a float cast or a multiply first
     * (30000 * 100 / 120000 = 25).
     */
    private int progress;
    /**
     * An int of milliseconds reaches at most 2147483647, about 596 hours.
     */
    private int videoLength;

    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public String getClassId() { return classId; }
    public void setClassId(String classId) { this.classId = classId; }
    public int getCourseId() { return courseId; }
    public void setCourseId(int courseId) { this.courseId = courseId; }
    public int getSkuId() { return skuId; }
    public void setSkuId(int skuId) { this.skuId = skuId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getChapterName() { return chapterName; }
    public void setChapterName(String chapterName) { this.chapterName = chapterName; }
    public String getLectureName() { return lectureName; }
    public void setLectureName(String lectureName) { this.lectureName = lectureName; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public int getVideoLength() { return videoLength; }
    public void setVideoLength(int videoLength) { this.videoLength = videoLength; }
}
