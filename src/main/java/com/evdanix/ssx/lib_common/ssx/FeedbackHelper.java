/*
 * Builds the feedback page URL and opens it in the app's web screen through UserUtils.jumpToWeb.
 * The title and path depend on whether the history list is wanted.
 */
package com.evdanix.ssx.lib_common.ssx;

import android.content.Context;
import android.net.Uri;

import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.utils.UserUtils;

/**
 * 意见反馈：在应用内网页打开反馈页（按环境选域名），带上用户、应用类型和当前 sku。
 */
public class FeedbackHelper {
    private static final FeedbackHelper INSTANCE = new FeedbackHelper();

    private FeedbackHelper() {
    }

    public static FeedbackHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @param history true 打开“我的反馈”列表，false 打开填写反馈页
     */
    public void openFeedback(Context context, boolean history) {
        UserUtils.jumpToWeb(context, history ? "我的反馈" : "意见反馈", "feedback", buildUrl(context, history));
    }

    String buildUrl(Context context, boolean history) {
        String env = AppConfig.getInstance().getEnv();
        String host;
        // Only "test" and "rdtest" pick non-production hosts; "release", any other value and null
        // get the production host.
        if ("test".equalsIgnoreCase(env)) {
            host = "https://list.test.eduapp.example";
        } else if ("rdtest".equalsIgnoreCase(env)) {
            host = "https://list.rd.eduapp.example";
        } else {
            host = "https://list.eduapp.example";
        }
        // The Uri builder encodes each parameter. A signed-out user gets userId -1, and skuId
        // comes from UserUtils, not AppConfig.getSkuId.
        return Uri.parse(host + (history ? "/feedback/list" : "/feedback")).buildUpon()
                .appendQueryParameter("userId", String.valueOf(LoginSessionHelper.isLoggedIn() ? LoginSessionHelper.getUserId() : -1))
                .appendQueryParameter("appType", String.valueOf(AppConfig.getInstance().getAppType()))
                .appendQueryParameter("skuId", String.valueOf(UserUtils.getSkuId(context)))
                .build().toString();
    }
}
