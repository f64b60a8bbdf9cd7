/*
 * Immutable event. chapterId is a long so it can hold the -1 sentinel. For example, all chapters
 * is new ChapterTestEvent(2, -1).
 */
package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 题库章节练习：类型 1 章节、2 全部；chapterId 为 -1 表示全部。
 */
public class ChapterTestEvent {
    private final int chapterType;
    private final long chapterId;

    public ChapterTestEvent(int chapterType, long chapterId) {
        this.chapterType = chapterType;
        this.chapterId = chapterId;
    }

    public int getChapterType() {
        return chapterType;
    }

    public long getChapterId() {
        return chapterId;
    }
}
