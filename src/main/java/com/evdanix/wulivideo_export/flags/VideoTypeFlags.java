/*
 * Three distinct video type constants, plus a per-instance playback state that starts at 0.
 */
package com.evdanix.wulivideo_export.flags;

public class VideoTypeFlags {
    public static int TYPE_SMALL_VIDEO = 0x10001;
    public static int TYPE_FULL_SCREEN = 0x10002;
    public static int TYPE_TS_COLLECT = 0x10003;

    /**当前播放状态*/
    public int state = 0;
}
