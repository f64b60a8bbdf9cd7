/*
 * Immutable event holding one target name, set in the constructor and read with getEvent.
 */
package com.evdanix.design.bean;

/**
 * 描述：banner跳转到主页某个tab的事件，event 为跳转目标名（如 forum_page、live_class_list）
 */
public class BannerEvent {
    private String event;

    public BannerEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
