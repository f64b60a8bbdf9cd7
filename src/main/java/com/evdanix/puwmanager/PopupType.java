package com.evdanix.puwmanager;

/**
 * Popups with a fixed priority (a higher priority shows first).
 */
public enum PopupType {
    SUBJECT_SELECT(10000);

    private final int mPriority;

    PopupType(int priority) {
        mPriority = priority;
    }

    public int getmPriority() {
        return mPriority;
    }
}
