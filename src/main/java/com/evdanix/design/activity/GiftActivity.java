/*
 * Opens the gift-pack page with a from label in the Intent. When the page is set up, it reports a
 * gift_page analytics event carrying that label, and initView wires the title and back button.
 */
package com.evdanix.design.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evdanix.design.ResourceIds;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 福利大礼包页。from 记下从哪里打开（"mainActivity" 首页福利入口，"otherActivity" banner 等）。
 */
public class GiftActivity extends BaseActivity {

    private static final String EXTRA_FROM = "extra_from";

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, GiftActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        // A start from a non-Activity context, such as the application, needs a new task, or
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutIds.activity_gift;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(ResourceIds.ViewIds.tv_title)).setText("福利大礼包");
        findViewById(ResourceIds.ViewIds.left_back).setOnClickListener(v -> finish());
        MobclickAgent.onEvent(this, "gift_page", getIntent().getStringExtra(EXTRA_FROM));
    }
}
