/*
 * Two public static strings that are not final, so any code can reassign them.
 */
package com.evdanix.wulivideo.core.constants;

public class VideoConstants {
    public static String moduleName = "small_video";
    public static String appKey = "duiaApp";
}
