/*
 * Immutable event pairing a notice id with its text; both are set once in the constructor, and the
 * id is not split or checked here.
 */
package com.evdanix.design.bean;

/**
 * 描述：课程提醒事件，noticeId 形如 "classId&tab&Living"，content 为提醒文案
 */
public class CourseNoticeEvent {
    private String noticeId;
    private String content;

    public CourseNoticeEvent(String noticeId, String content) {
        this.noticeId = noticeId;
        this.content = content;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getContent() {
        return content;
    }
}
