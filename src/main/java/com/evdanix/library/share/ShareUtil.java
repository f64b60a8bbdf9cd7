/*
 * Builds a ShareBuilder from plain link fields and passes it to ShareHelper.share, so the user
 * still picks a platform from the sheet. The two share overloads differ only in the image, which
 * is either a remote URL or a drawable icon. builder adapts the optional customize callback to a
 * ShareListener and the optional ShareCallback to a PlatformActionListener.
 */
package com.evdanix.library.share;

import android.content.Context;

import com.evdanix.library.share.selfshare.ShareBuilder;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * Shares a link page (title, description, url and an image URL or icon resource) through ShareHelper
 * and reports completion or cancel to a ShareCallback.
 */
public class ShareUtil {
    public interface ShareCallback {
        void onShareComplete(Platform platform, int action, HashMap<String, Object> result);

        void onShareCancel();
    }

    public static void share(Context context, String title, String description, String url, String imageUrl,
                             ShareCallback callback, ShareContentCustomizeCallback customize) {
        // No icon is set here, so an empty or null imageUrl means the share is sent without an
        // image.
        ShareHelper.share(context, builder(title, description, url, callback, customize).setImageUrl(imageUrl));
    }

    public static void share(Context context, String title, String description, String url, int iconRes,
                             ShareCallback callback, ShareContentCustomizeCallback customize) {
        // An iconRes of 0 means no image. Any other value makes ShareHelper write the icon to a
        // cached PNG and send its path.
        ShareHelper.share(context, builder(title, description, url, callback, customize).setIconRes(iconRes));
    }

    private static ShareBuilder builder(String title, String description, String url, ShareCallback callback,
                                        ShareContentCustomizeCallback customize) {
        ShareBuilder builder = new ShareBuilder().setTitle(title).setText(description).setUrl(url);
        if (customize != null) {
            // customize.onShare gets the chosen platform and the filled params just before
            // sending, so it can change them per platform.
            builder.setShareListener(customize::onShare);
        }
        if (callback != null) {
            // Without a callback no listener is set, and ShareSDK's results are not reported to
            // anyone.
            builder.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                    callback.onShareComplete(platform, action, result);
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    // Errors reach the callback as a cancel, and the throwable is not passed on.
                    callback.onShareCancel();
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    callback.onShareCancel();
                }
            });
        }
        return builder;
    }
}
