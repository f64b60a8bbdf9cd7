/*
 * Immutable event carrying one title string, set by the constructor.
 */
package com.evdanix.design.bean;

/**
 * 描述：论坛新消息事件（推送到达时发出，title 为 "newMessage"）
 */
public class TopicMessage {
    private String title;

    public TopicMessage(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
