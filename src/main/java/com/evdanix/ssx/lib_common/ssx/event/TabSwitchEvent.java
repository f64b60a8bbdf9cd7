/*
 * Immutable carrier of a tab index. Neither getter checks that the index is in range.
 */
package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 切换到主页的某个标签。
 */
public class TabSwitchEvent {
    private final int position;

    public TabSwitchEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getTargetTab() {
        // Returns the same value as getPosition.
        return position;
    }
}
