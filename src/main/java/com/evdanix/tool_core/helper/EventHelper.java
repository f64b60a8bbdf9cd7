package com.evdanix.tool_core.helper;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts state events sticky: a screen that registers later still receives the last one, and
 * removes it with StickyEventHelper once handled.
 */
public class EventHelper {
    public static void post(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
