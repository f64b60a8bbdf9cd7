/*
 * Holds one mock exam of a class as a plain data holder. Its scalar fields describe the exam, its
 * schedule and its live or replay rooms, and one nested MockExamRecordBean carries the user's own
 * record. No method validates or derives anything, so keeping the fields consistent, such as start
 * before end, rests on whoever fills the object.
 */
package com.evdanix.ai_class.entity;

/**
 * A mock exam (模考大赛) of a class: exam times, report time, live/replay ids, the user record.
 */
public class MockExamBean {
    private int id;
    private int classId;
    private String name;
    /**
     * type and states are bare ints with no constants here, and both read 0 until set, so a 0
     * cannot be told apart from a value that was never supplied.
     */
    private int type;
    private int states;
    /**
     * classDate is a number while classStartTime and classEndTime are strings, so comparing the
     * class times with each other or with classDate needs the strings parsed first.
     */
    private long classDate;
    private String classStartTime;
    private String classEndTime;
    /**
     * The exam window and the report time are longs, so they compare directly, but the setters do
     * not check that examStartTime is at or before examEndTime.
     */
    private long examStartTime;
    private long examEndTime;
    private long reportTime;
    private int paperId;
    private String pptUrl;
    /**
     * Each room and video identifier from here to liveRoomSignature is a String that stays null
     * until set, so a caller choosing how to play must handle any of them being null or empty.
     */
    private String ccRoomId;
    private String ccLiveId;
    private String playPass;
    private String liveRoomId;
    private String genseeId;
    private String videoId;
    private int authorityUserId;
    private String teacherName;
    private String liveRoomSignature;
    /**
     * Stays null until set, so a reader must check it before using its paper status or write
     * status.
     */
    private MockExamRecordBean classMockExamRecordBean;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public long getClassDate() {
        return classDate;
    }

    public void setClassDate(long classDate) {
        this.classDate = classDate;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public String getClassEndTime() {
        return classEndTime;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    public long getExamStartTime() {
        return examStartTime;
    }

    public void setExamStartTime(long examStartTime) {
        this.examStartTime = examStartTime;
    }

    public long getExamEndTime() {
        return examEndTime;
    }

    public void setExamEndTime(long examEndTime) {
        this.examEndTime = examEndTime;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public String getCcRoomId() {
        return ccRoomId;
    }

    public void setCcRoomId(String ccRoomId) {
        this.ccRoomId = ccRoomId;
    }

    public String getCcLiveId() {
        return ccLiveId;
    }

    public void setCcLiveId(String ccLiveId) {
        this.ccLiveId = ccLiveId;
    }

    public String getPlayPass() {
        return playPass;
    }

    public void setPlayPass(String playPass) {
        this.playPass = playPass;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getGenseeId() {
        return genseeId;
    }

    public void setGenseeId(String genseeId) {
        this.genseeId = genseeId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getAuthorityUserId() {
        return authorityUserId;
    }

    public void setAuthorityUserId(int authorityUserId) {
        this.authorityUserId = authorityUserId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getLiveRoomSignature() {
        return liveRoomSignature;
    }

    public void setLiveRoomSignature(String liveRoomSignature) {
        this.liveRoomSignature = liveRoomSignature;
    }

    public MockExamRecordBean getClassMockExamRecordBean() {
        return classMockExamRecordBean;
    }

    public void setClassMockExamRecordBean(MockExamRecordBean classMockExamRecordBean) {
        this.classMockExamRecordBean = classMockExamRecordBean;
    }
}
