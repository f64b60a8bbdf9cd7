package com.evdanix.mock;

import android.content.Context;
import android.content.Intent;

import com.evdanix.ssx.lib_common.utils.MockCallback;
import com.evdanix.tool_core.helper.ApiHostHelper;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;

/**
 * 模考 / 估分: opens the mock exam page of a SKU in the web view screen (type 0 mock, 1 estimate);
 * signed-out users are sent to login through the host's MockCallback.
 */
public class MockHelper {
    private static final String MOCK_URL = "https://mock.school.example/mock/index";
    private static final MockHelper INSTANCE = new MockHelper();
    private static int appType;
    private static String apiEnv;
    private static MockCallback callback;

    public static void init(int type, String env, MockCallback mockCallback) {
        appType = type;
        apiEnv = env;
        callback = mockCallback;
    }

    public static MockHelper getInstance() {
        return INSTANCE;
    }

    public void startMock(Context context, int type, int skuId) {
        open(context, type, skuId, "normal");
    }

    public void startMockWithLimit(Context context, int type, int skuId) {
        open(context, type, skuId, "limit");
    }

    public void startMockWithoutConfig(Context context, int type, int skuId) {
        open(context, type, skuId, "trial");
    }

    /**
     * The page url: type, sku, user, app type, env and mode (normal / limit / trial).
     */
    public String getMockUrl(int type, int skuId, String mode) {
        int userId = callback != null ? callback.getUserId() : 0;
        return ApiHostHelper.rewriteUrl(MOCK_URL + "?type=" + type + "&skuId=" + skuId + "&userId=" + userId
                + "&appType=" + appType + "&env=" + apiEnv + "&mode=" + mode);
    }

    private void open(Context context, int type, int skuId, String mode) {
        if (callback != null && !callback.isLogin()) {
            callback.toLogin(context);
            return;
        }
        Intent intent = new Intent(context, NormalWebViewActivity.class);
        intent.putExtra("extra_url", getMockUrl(type, skuId, mode));
        intent.putExtra("extra_title", type == 1 ? "估分" : "模考大赛");
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
