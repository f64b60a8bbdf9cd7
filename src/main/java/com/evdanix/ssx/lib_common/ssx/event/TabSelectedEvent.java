/*
 * Immutable. The tab is identified by its title text, not by an index.
 */
package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 选中了主页标签：标签标题。
 */
public class TabSelectedEvent {
    private final String title;

    public TabSelectedEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
