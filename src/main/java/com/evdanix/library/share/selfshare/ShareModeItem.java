package com.evdanix.library.share.selfshare;

import android.view.View;

/**
 * A ShareItem under the name SelfShareBuilder callers use.
 */
public class ShareModeItem extends ShareItem {
    public ShareModeItem(String name, int iconRes, String platform, View.OnClickListener action) {
        super(name, iconRes, platform, action);
    }
}
