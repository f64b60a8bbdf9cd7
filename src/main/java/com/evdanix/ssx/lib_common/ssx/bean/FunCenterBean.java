/*
 * Gathers everything the home function area shows into one object. Part of it is plain counters
 * and flags. The rest is nested beans from this package: PubicClassBean for the live entrance,
 * VideoCourses, MockConfig, and a list of CommodityBuyRecordBean. Nothing is computed or
 * validated. When a value is never set, object fields and the list read as null, ints as 0 and
 * booleans as false. Callers must therefore null-check every nested part before reading into it.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import java.util.List;

/**
 * 首页功能区：考试倒计时、签到天数、正在直播的课、第一节免费视频课、模考配置、购买播报，以及各入口是否显示。
 */
public class FunCenterBean {
    /**
     * An int count that reads 0 when absent, the same as a real value of zero.
     */
    private int date2Exam;
    private int signDays;
    /**
     * Reuses the live-class bean, so its states and time fields follow PubicClassBean's rules.
     */
    private PubicClassBean liveCourseEntrance;
    private VideoCourses videoCourses;
    private MockConfig mockConfig;
    private List<CommodityBuyRecordBean> records;
    /**
     * The three flags default to false, which hides the matching entry when the response leaves
     * them out.
     */
    private boolean hasForum;
    private boolean hasInspiration;
    private boolean openedSpecial;

    public int getDate2Exam() { return date2Exam; }
    public void setDate2Exam(int date2Exam) { this.date2Exam = date2Exam; }
    public int getSignDays() { return signDays; }
    public void setSignDays(int signDays) { this.signDays = signDays; }
    public PubicClassBean getLiveCourseEntrance() { return liveCourseEntrance; }
    public void setLiveCourseEntrance(PubicClassBean liveCourseEntrance) { this.liveCourseEntrance = liveCourseEntrance; }
    public VideoCourses getVideoCourses() { return videoCourses; }
    public void setVideoCourses(VideoCourses videoCourses) { this.videoCourses = videoCourses; }
    public MockConfig getMockConfig() { return mockConfig; }
    public void setMockConfig(MockConfig mockConfig) { this.mockConfig = mockConfig; }
    public List<CommodityBuyRecordBean> getRecords() { return records; }
    public void setRecords(List<CommodityBuyRecordBean> records) { this.records = records; }
    public boolean isHasForum() { return hasForum; }
    public void setHasForum(boolean hasForum) { this.hasForum = hasForum; }
    public void setHasInspiration(boolean hasInspiration) { this.hasInspiration = hasInspiration; }
    public boolean isOpenedSpecial() { return openedSpecial; }
    public void setOpenedSpecial(boolean openedSpecial) { this.openedSpecial = openedSpecial; }
}
