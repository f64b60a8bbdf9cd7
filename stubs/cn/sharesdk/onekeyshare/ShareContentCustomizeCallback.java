// Stand-in for ShareSDK's OnekeyShare (not served): lets the caller adjust the parameters per platform before a share.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
