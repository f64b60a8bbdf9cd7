/*
 * Fills ShareSDK's web-page share parameters and starts the share on one platform. That platform
 * reports the outcome to the given listener.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Shares a web page through ShareSDK; WeChat friends when no platform is named.
 */
public class ShareUtils {

    public static void share(Context context, String text, String url, String title, String platformName, String imageUrl, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        // A null or empty title falls back to the share text.
        params.setTitle(TextUtils.isEmpty(title) ? text : title);
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        // A null or empty platformName selects WeChat friends by its ShareSDK name.
        Platform platform = ShareSDK.getPlatform(TextUtils.isEmpty(platformName) ? Wechat.NAME : platformName);
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
