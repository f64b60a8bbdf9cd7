package com.evdanix.qbank_transfer.bean;

/**
 * A chapter of the question bank's chapter practice.
 */
public class TestChapterEntity {
    private long id;
    private String name;
    private int childCount;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getChildCount() {
        return childCount;
    }
}
