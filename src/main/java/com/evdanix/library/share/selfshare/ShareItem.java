package com.evdanix.library.share.selfshare;

import android.view.View;

/**
 * One entry of the share sheet: label, icon, the ShareSDK platform name, and an optional own action
 * that replaces sharing to a platform.
 */
public class ShareItem {
    private final String name;
    private final int iconRes;
    private final String platform;
    private final View.OnClickListener action;

    public ShareItem(String name, int iconRes, String platform, View.OnClickListener action) {
        this.name = name;
        this.iconRes = iconRes;
        this.platform = platform;
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getPlatform() {
        return platform;
    }

    public View.OnClickListener getAction() {
        return action;
    }
}
