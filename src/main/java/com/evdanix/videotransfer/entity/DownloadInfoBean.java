package com.evdanix.videotransfer.entity;

/**
 * One entry of the video download queue. stateInte is the raw state: 0 waiting, 1 downloading,
 * 2 paused, 3 failed, 4 finished; selected 1 marks an entry moved ahead in the queue; downUrl is the file fetched,
 * known once the module has looked the video up.
 */
public class DownloadInfoBean {
    private String videoId;
    private int courseId;
    private int skuId;
    private String title;
    private String extraInfo;
    private int stateInte;
    private int selected;
    private String downUrl;

    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public int getCourseId() { return courseId; }
    public void setCourseId(int courseId) { this.courseId = courseId; }
    public int getSkuId() { return skuId; }
    public void setSkuId(int skuId) { this.skuId = skuId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getExtraInfo() { return extraInfo; }
    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
    public int getStateInte() { return stateInte; }
    public void setStateInte(int stateInte) { this.stateInte = stateInte; }
    public int getSelected() { return selected; }
    public void setSelected(int selected) { this.selected = selected; }
    public String getDownUrl() { return downUrl; }
    public void setDownUrl(String downUrl) { this.downUrl = downUrl; }
}
