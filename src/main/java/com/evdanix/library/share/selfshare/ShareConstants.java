package com.evdanix.library.share.selfshare;

/**
 * The share sheet icons under the names SelfShareBuilder callers use.
 */
public class ShareConstants {
    public static final int WECHAT_FRIENDS = ShareIcons.WECHAT_ICON;
    public static final int WECHAT_MOMENTS = ShareIcons.MOMENTS_ICON;
}
