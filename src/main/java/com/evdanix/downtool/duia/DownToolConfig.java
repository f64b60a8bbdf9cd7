package com.evdanix.downtool.duia;

/**
 * Download settings: the kind of course being downloaded (3 = magic-talk course) and whether
 * downloads run on mobile data (1 = yes).
 */
public class DownToolConfig {
    public static int courseType;
    public static int mobileNetType;
}
