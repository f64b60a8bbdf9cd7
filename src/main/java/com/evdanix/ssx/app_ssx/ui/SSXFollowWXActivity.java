/*
 * Gives BaseActivity its layout id and wires the back and copy buttons in initView. The copy
 * button puts whatever text ssx_tv_follow_wx_name shows at tap time onto the clipboard, so
 * changing that view's text changes what gets copied.
 */
package com.evdanix.ssx.app_ssx.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;

/**
 * "Follow us on WeChat" page from the drawer: the official account's name, copied with one tap.
 */
public class SSXFollowWXActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return AppResource.LayoutIds.ssx_activity_follow_wx;
    }

    @Override
    public void initView() {
        findViewById(AppResource.Id.ssx_bar_back).setOnClickListener(v -> finish());
        TextView nameText = findViewById(AppResource.Id.ssx_tv_follow_wx_name);
        findViewById(AppResource.Id.ssx_tv_follow_wx_copy).setOnClickListener(v -> {
            // The clip is plain text labelled "wx". The label only describes the clip, while its
            // content is the name read at the moment of the tap, and a short toast then confirms
            // the copy.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("wx", nameText.getText()));
            Toast.makeText(this, AppResource.StringIds.ssx_copied, Toast.LENGTH_SHORT).show();
        });
    }
}
