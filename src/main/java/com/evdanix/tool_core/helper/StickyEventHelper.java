package com.evdanix.tool_core.helper;

import org.greenrobot.eventbus.EventBus;

/**
 * Removes a handled sticky event so it is not delivered again.
 */
public class StickyEventHelper {
    public static <T> T removeSticky(Class<T> eventType) {
        return EventBus.getDefault().removeStickyEvent(eventType);
    }
}
