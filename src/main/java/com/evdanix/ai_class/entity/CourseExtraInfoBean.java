/*
 * A plain mutable holder for one course's extra info, with no logic beyond storing values. The
 * fields fall into groups: schedule date, times and names; playback ids and pass; teacher and
 * authority user; schedule uuids with numeric ids at base and non-base level; and order, exam
 * points and transfer counters. Strings stay null and numbers stay 0 until set, and nothing checks
 * that related fields agree with one another.
 */
package com.evdanix.ai_class.entity;

/**
 * Extra info of a class course (server JSON): live room / replay ids, teacher, schedule ids, AI settings.
 */
public class CourseExtraInfoBean {
    /**
     * classType is a String and type below is an int; this class keeps them as separate values
     * with no link between them.
     */
    private String classType;
    /**
     * The date and times are raw strings; nothing here parses them or checks that the end comes
     * after the start.
     */
    private String classDate;
    private String startTime;
    private String endTime;
    private String scheduleChapterName;
    private String scheduleLectureName;
    private int type;
    /**
     * The room, live, video and pass values are plain strings stored as received, and none is
     * checked for presence.
     */
    private String liveRoomId;
    private String ccLiveId;
    private String videoId;
    private String playPass;
    private String teacherName;
    /**
     * authorityUserId is an int, unlike orderId and the uuids, which are strings.
     */
    private int authorityUserId;
    private String liveRoomSignature;
    /**
     * The uuid strings sit beside the numeric base and non-base schedule ids; the class keeps all
     * of them and derives none from another.
     */
    private String scheduleUuid;
    private String scheduleLectureUuid;
    private int baseScheduleId;
    private int baseScheduleChapterId;
    private int baseScheduleLectureId;
    private int scheduleId;
    private int scheduleChapterId;
    private String orderId;
    private String examPoints;
    /**
     * The duration and the count are bare ints, with no unit or range fixed here.
     */
    private int dataTransmissionDuration;
    private int transNum;
    /**
     * ai is the only public field and has no getter or setter, so it is read and written directly.
     */
    public int ai;

    /**
     * Each accessor only returns or stores its field; the setters accept null strings and any int.
     */
    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getClassDate() {
        return classDate;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getScheduleChapterName() {
        return scheduleChapterName;
    }

    public void setScheduleChapterName(String scheduleChapterName) {
        this.scheduleChapterName = scheduleChapterName;
    }

    public String getScheduleLectureName() {
        return scheduleLectureName;
    }

    public void setScheduleLectureName(String scheduleLectureName) {
        this.scheduleLectureName = scheduleLectureName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getCcLiveId() {
        return ccLiveId;
    }

    public void setCcLiveId(String ccLiveId) {
        this.ccLiveId = ccLiveId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPlayPass() {
        return playPass;
    }

    public void setPlayPass(String playPass) {
        this.playPass = playPass;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getAuthorityUserId() {
        return authorityUserId;
    }

    public void setAuthorityUserId(int authorityUserId) {
        this.authorityUserId = authorityUserId;
    }

    public String getLiveRoomSignature() {
        return liveRoomSignature;
    }

    public void setLiveRoomSignature(String liveRoomSignature) {
        this.liveRoomSignature = liveRoomSignature;
    }

    public String getScheduleUuid() {
        return scheduleUuid;
    }

    public void setScheduleUuid(String scheduleUuid) {
        this.scheduleUuid = scheduleUuid;
    }

    public String getScheduleLectureUuid() {
        return scheduleLectureUuid;
    }

    public void setScheduleLectureUuid(String scheduleLectureUuid) {
        this.scheduleLectureUuid = scheduleLectureUuid;
    }

    public int getBaseScheduleId() {
        return baseScheduleId;
    }

    public void setBaseScheduleId(int baseScheduleId) {
        this.baseScheduleId = baseScheduleId;
    }

    public int getBaseScheduleChapterId() {
        return baseScheduleChapterId;
    }

    public void setBaseScheduleChapterId(int baseScheduleChapterId) {
        this.baseScheduleChapterId = baseScheduleChapterId;
    }

    public int getBaseScheduleLectureId() {
        return baseScheduleLectureId;
    }

    public void setBaseScheduleLectureId(int baseScheduleLectureId) {
        this.baseScheduleLectureId = baseScheduleLectureId;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getScheduleChapterId() {
        return scheduleChapterId;
    }

    public void setScheduleChapterId(int scheduleChapterId) {
        this.scheduleChapterId = scheduleChapterId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExamPoints() {
        return examPoints;
    }

    public void setExamPoints(String examPoints) {
        this.examPoints = examPoints;
    }

    public int getDataTransmissionDuration() {
        return dataTransmissionDuration;
    }

    public void setDataTransmissionDuration(int dataTransmissionDuration) {
        this.dataTransmissionDuration = dataTransmissionDuration;
    }

    public int getTransNum() {
        return transNum;
    }

    public void setTransNum(int transNum) {
        this.transNum = transNum;
    }
}
