package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 题库章节切换：类型 1 章节、2 全部；chapterId 为 -1 表示全部。
 */
public class QbankChapterEvent {
    private final int chapterType;
    private final long chapterId;

    public QbankChapterEvent(int chapterType, long chapterId) {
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
