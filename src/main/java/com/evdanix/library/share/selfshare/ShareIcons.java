package com.evdanix.library.share.selfshare;

import duia.duiaapp.res.R;

/**
 * Icons of the share sheet entries.
 */
public class ShareIcons {
    public static final int WECHAT_ICON = R.drawable.tc_share_wechat;
    public static final int MOMENTS_ICON = R.drawable.tc_share_moments;
}
