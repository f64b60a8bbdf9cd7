package com.evdanix.videotransfer.entity;

/**
 * A video that has been downloaded (into filePath), in the course (and course package) it belongs to.
 */
public class DownLoadVideo {
    private int videoId;
    private int courseId;
    private int diccodeId;
    private String title;
    private String filePath;

    public int getVideoId() { return videoId; }
    public void setVideoId(int videoId) { this.videoId = videoId; }
    public int getCourseId() { return courseId; }
    public void setCourseId(int courseId) { this.courseId = courseId; }
    public int getDiccodeId() { return diccodeId; }
    public void setDiccodeId(int diccodeId) { this.diccodeId = diccodeId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
}
