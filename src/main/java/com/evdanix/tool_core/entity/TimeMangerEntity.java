/*
 * A serializable data holder with plain getters and setters and no checks. Until set, every String
 * field is null and the number fields are zero.
 */
package com.evdanix.tool_core.entity;

import java.io.Serializable;

/**
 * A time reminder (e.g. an upcoming class): what it is, the time text shown and the real start time in ms.
 */
public class TimeMangerEntity implements Serializable {
    private String id;
    private int type;
    private String chapterName;
    private String title;
    private String content;
    /**
     * showTime and realTime are set separately, so nothing here keeps the displayed text in step
     * with the millisecond value.
     */
    private String showTime;
    private String action;
    private long realTime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getChapterName() { return chapterName; }
    public void setChapterName(String chapterName) { this.chapterName = chapterName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getShowTime() { return showTime; }
    public void setShowTime(String showTime) { this.showTime = showTime; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public long getRealTime() { return realTime; }
    public void setRealTime(long realTime) { this.realTime = realTime; }
}
