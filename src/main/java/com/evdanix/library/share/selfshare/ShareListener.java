package com.evdanix.library.share.selfshare;

import cn.sharesdk.framework.Platform;

/**
 * Called with the chosen platform and its parameters just before they are shared, to adjust them.
 */
public interface ShareListener {
    void onShare(Platform platform, Platform.ShareParams shareParams);
}
