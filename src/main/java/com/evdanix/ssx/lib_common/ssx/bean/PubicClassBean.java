/*
 * One row in the live-class list, either a class or a date header. getMyCourseType decides which
 * of the two it renders as. The start moment is split across fields: startDate is midnight of the
 * day and startTime is a clock string. To get the absolute start, add the parsed time to the date.
 * For example, "19:30" adds 19×3600000 + 30×60000 = 70,200,000 ms to startDate. The appointment
 * and isGroup fields are set on the client and do not come from the response.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * 直播公开课：states 0 未开始、1 直播中、2 回放；startDate 是当天零点的毫秒数，startTime/endTime 为 "HH:mm"。
 * isGroup 为 true 时是列表里的日期分组头（本地生成）。appointment 是本地记下的预约状态。
 */
public class PubicClassBean extends BaseCourseBean {
    private int id;
    /**
     * A String id, separate from the int id above. Do not mix the two up when opening a live
     * session.
     */
    private String liveId;
    private String title;
    private String teacherName;
    private String teacherOriImg;
    private String livePicUrl;
    private long startDate;
    private String startTime;
    private String endTime;
    /**
     * An int code. Any value outside the three documented states is passed through unchecked.
     */
    private int states;
    private int subscribeNum;
    private int sortIndex;
    private int operatorCompany;
    private boolean appointment;
    /**
     * Public field with no accessor. Header rows set it to true, and it defaults to false.
     */
    public boolean isGroup;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getLiveId() { return liveId; }
    public void setLiveId(String liveId) { this.liveId = liveId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTeacherName() { return teacherName; }
    public void setTeacherName(String teacherName) { this.teacherName = teacherName; }
    public String getTeacherOriImg() { return teacherOriImg; }
    public void setTeacherOriImg(String teacherOriImg) { this.teacherOriImg = teacherOriImg; }
    public String getLivePicUrl() { return livePicUrl; }
    public void setLivePicUrl(String livePicUrl) { this.livePicUrl = livePicUrl; }
    public long getStartDate() { return startDate; }
    public void setStartDate(long startDate) { this.startDate = startDate; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public int getStates() { return states; }
    public void setStates(int states) { this.states = states; }
    public int getSubscribeNum() { return subscribeNum; }
    public void setSubscribeNum(int subscribeNum) { this.subscribeNum = subscribeNum; }
    public int getSortIndex() { return sortIndex; }
    public void setSortIndex(int sortIndex) { this.sortIndex = sortIndex; }
    public int getOperatorCompany() { return operatorCompany; }
    public void setOperatorCompany(int operatorCompany) { this.operatorCompany = operatorCompany; }
    public boolean isAppointment() { return appointment; }
    public void setAppointment(boolean appointment) { this.appointment = appointment; }

    @Override
    public int getMyCourseType() { return isGroup ? TYPE_GROUP : TYPE_PUBLIC_CLASS; }
}
