/*
 * Turns a broadcast about a reserved open class into a share panel. The title is built from the
 * app name and the class title, and the link from the SKU and live ids.
 */
package com.evdanix.design.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.duia.courses.helper.AppNameUtils;
import com.evdanix.design.ResourceIds;
import com.evdanix.library.share.selfshare.ShareBuilder;
import com.evdanix.tool_core.helper.UrlHelper;

public class OpenCourseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long liveId = intent.getLongExtra("opencourse_liveId", 0);
        // Missing ids fall back to 0; for example, skuId 7 and liveId 42 give the base URL
        // followed by /openinfo/7/42.
        showShare(context,
                "我预约了" + AppNameUtils.Companion.getAppName(context) + "《" + intent.getStringExtra("opencourse_title") + "》的公开课，快来跟我一起学习吧",
                "知行课堂|国内领先的在线职业教育品牌",
                UrlHelper.getBaseUrl("") + "/openinfo/" + intent.getLongExtra("opencourse_skuId", 0L) + "/" + liveId, liveId);
    }

    /**
     * Fills a ShareBuilder with the text, the link and the launcher icon, then builds it and shows
     * it in the given context.
     */
    public void showShare(Context context, String title, String desc, String targetUrl, long liveId) {
        ShareBuilder share = new ShareBuilder();
        share.setDescription(desc);
        share.setTitle(title);
        share.setUrl(targetUrl);
        share.setIcon(ResourceIds.MipmapIds.ssx_ic_launcher);
        share.build().show(context);
    }
}
