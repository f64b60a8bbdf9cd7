/*
 * Lists the titles of the push messages stored for the user's current sku, newest first, with an
 * empty view when there are none. Tapping a row opens the message's typeContent in the web screen,
 * but only when it is an http link.
 */
package com.evdanix.notice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.notice.utils.NoticeHelper;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.res.R;

/**
 * Important notices: the push messages kept for the current sku, newest first; a message with a link
 * opens it in the web screen.
 */
public class AdNotifyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity_ad_notify);
        findViewById(R.id.notice_back).setOnClickListener(v -> finish());
        // Reads the store on the main thread while the screen is being created; the list is loaded
        // once and does not refresh while the screen stays open.
        List<JpushMessageEntity> messages = NoticeHelper.getInstance().getMessageDao(this).loadAll(UserUtils.getSkuId(this));
        // The titles are added in the same order as messages, so the row position tapped is also
        // the index of its message.
        List<String> titles = new ArrayList<>();
        for (JpushMessageEntity message : messages) {
            titles.add(message.getTitle());
        }
        ListView list = findViewById(R.id.notice_list);
        // The empty view is shown automatically while the adapter has no rows.
        list.setEmptyView(findViewById(R.id.notice_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            JpushMessageEntity message = messages.get(position);
            String url = message.getTypeContent();
            // A prefix check on "http", which also matches https; empty or other typeContent
            // values make the tap do nothing.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                // Started from this activity, so no new task flag is needed.
                startActivity(new Intent(this, NormalWebViewActivity.class)
                        .putExtra("extra_url", url).putExtra("extra_title", message.getTitle()));
            }
        });
    }
}
