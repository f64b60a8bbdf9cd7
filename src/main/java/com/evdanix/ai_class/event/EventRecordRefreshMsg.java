package com.evdanix.ai_class.event;

/**
 * Posted after a watch record is stored: the record list of that class should reload.
 */
public class EventRecordRefreshMsg {
    private final int classId;
    private final String chapterName;

    public EventRecordRefreshMsg(int classId, String chapterName) {
        this.classId = classId;
        this.chapterName = chapterName;
    }

    public int getClassId() {
        return classId;
    }

    public String getChapterName() {
        return chapterName;
    }
}
