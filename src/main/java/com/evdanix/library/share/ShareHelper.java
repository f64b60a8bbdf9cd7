/*
 * Shows a share sheet and sends the chosen item through ShareSDK. share settles the item list and
 * an Activity to host an AlertDialog, and a tap passes the item to shareTo. shareTo either runs
 * the item's own action or fills webpage ShareParams from the builder and calls the platform.
 * iconFile turns an icon resource into a cached PNG so it can be sent as an image path.
 */
package com.evdanix.library.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evdanix.library.share.selfshare.ShareBuilder;
import com.evdanix.library.share.selfshare.ShareIcons;
import com.evdanix.library.share.selfshare.ShareItem;
import com.evdanix.tool_core.helper.ActivityTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares through ShareSDK: a sheet lists the builder's platforms (WeChat friends and moments when
 * none are given); the chosen one gets the builder's parameters, adjusted by its ShareListener.
 */
public class ShareHelper {

    public static void share(Context context, ShareBuilder builder) {
        // The list is copied, so adding the default items never changes the builder's own list.
        List<ShareItem> items = new ArrayList<>(builder.getItems());
        if (items.isEmpty()) {
            items.addAll(Arrays.asList(new ShareItem("微信好友", ShareIcons.WECHAT_ICON, Wechat.NAME, null),
                    new ShareItem("朋友圈", ShareIcons.MOMENTS_ICON, WechatMoments.NAME, null)));
        }
        // An AlertDialog needs an activity window, so without an Activity context the top tracked
        // activity hosts the dialog.
        Activity activity = context instanceof Activity ? (Activity) context : ActivityTracker.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            // With no usable activity there is no sheet, and the first item is shared at once with
            // the original context; for example, WeChat friends when the builder named no items.
            shareTo(context, builder, items.get(0));
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        // which is the tapped row's index, and it matches items because names was filled from
        // items in the same order. Cancel only closes the sheet.
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> shareTo(activity, builder, items.get(which)))
                .setNegativeButton("取消", null)
                .show();
    }

    static void shareTo(Context context, ShareBuilder builder, ShareItem item) {
        // An item with its own action runs it instead of sharing, and none of the builder's
        // content is used; onClick receives null as its view.
        if (item.getAction() != null) {
            item.getAction().onClick(null);
            return;
        }
        // The item's platform string is a ShareSDK platform name, such as Wechat.NAME for the
        // default items.
        Platform platform = ShareSDK.getPlatform(item.getPlatform());
        Platform.ShareParams params = new Platform.ShareParams();
        // Every share here is a webpage share: the title and text describe the link, and the url
        // is set both as url and as titleUrl.
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(builder.getTitle());
        params.setText(builder.getText());
        params.setUrl(builder.getUrl());
        params.setTitleUrl(builder.getUrl());
        String imageUrl = builder.getImageUrl();
        // An image URL wins over the icon, and an icon resource of 0 means there is none, in which
        // case neither image field is set.
        if (!TextUtils.isEmpty(imageUrl)) {
            params.setImageUrl(imageUrl);
        } else if (builder.getIconRes() != 0) {
            // iconFile returns null when the icon cannot be decoded or written, and that null
            // becomes the image path.
            params.setImagePath(iconFile(context, builder.getIconRes()));
        }
        // The listener sees the chosen platform and the filled params last, so it can change any
        // field before sending.
        if (builder.getShareListener() != null) {
            builder.getShareListener().onShare(platform, params);
        }
        // The action listener is replaced on every share, with null when the builder has none.
        platform.setPlatformActionListener(builder.getPlatformActionListener());
        platform.share(params);
    }

    /** The icon resource as a PNG file in the cache directory (what a platform can send). */
    private static String iconFile(Context context, int resId) {
        // The file is named by resource id, so each icon is written once and later shares reuse
        // the existing file.
        File file = new File(context.getCacheDir(), "share_icon_" + resId + ".png");
        if (!file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            // decodeResource returns null when the resource cannot be decoded as a bitmap, and
            // then no path is returned.
            if (bitmap == null) {
                return null;
            }
            // try-with-resources closes the stream whether or not compress succeeds; for PNG,
            // which is lossless, the quality value 100 is ignored.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                // A write failure returns no path, so the share goes out without an image.
                return null;
            }
        }
        return file.getAbsolutePath();
    }
}
