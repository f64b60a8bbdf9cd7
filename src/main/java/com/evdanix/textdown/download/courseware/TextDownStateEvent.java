/*
 * An immutable value for EventBus subscribers: a state code paired with the download task it
 * describes.
 */
package com.evdanix.textdown.download.courseware;

/**
 * Posted on EventBus when a courseware download changes state.
 */
public class TextDownStateEvent {
    /**
     * The constructor does not check the code, so any int reaches getState unchanged.
     */
    public static final int STATE_FINISHED = 0;
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_FAILED = -1;

    private final int state;
    private final TextDownTaskInfo taskInfo;

    public TextDownStateEvent(int state, TextDownTaskInfo taskInfo) {
        this.state = state;
        this.taskInfo = taskInfo;
    }

    public int getState() {
        return state;
    }

    public TextDownTaskInfo getTaskInfo() {
        return taskInfo;
    }
}
