package com.evdanix.tool_core.helper;

/**
 * The title the next opened screen shows (set just before it is opened).
 */
public class TitleHelper {
    private static String title;

    public static void setTitle(String title) {
        TitleHelper.title = title;
    }

    public static String getTitle() {
        return title;
    }
}
