/*
 * Hosts DownloadedFragment and turns the edit bar's taps into TypeEvent codes posted on the
 * EventBus: none is 1, all is 2, invert is 3 and delete is 4. It also listens for SelectionEvent
 * from the fragment, so the edit button shows only while there is something to select.
 * Registration lasts from onCreate to onDestroy, so events posted while the activity is in the
 * background still reach it.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.TypeEvent;
import com.evdanix.duia_offline.ui.cet4.offlinecache.model.SelectionEvent;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.DownloadedFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 离线缓存: hosts DownloadedFragment; the edit bar selects all / none / inverts / deletes (TypeEvent).
 */
public class OfflineCacheActivity extends AppCompatActivity implements View.OnClickListener {
    private View editView;
    private View editBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_activity_offline_cache);
        editView = findViewById(R.id.tv_edit);
        editBar = findViewById(R.id.ll_edit_bar);
        editView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_select_all).setOnClickListener(this);
        findViewById(R.id.tv_select_none).setOnClickListener(this);
        findViewById(R.id.tv_select_reverse).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        // The fragment is added only on a fresh start; after re-creation the fragment manager
        // restores the existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_offline_container, new DownloadedFragment()).commit();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_edit) {
            // editing is the new mode: a hidden bar means this tap opens it. Closing it also posts
            // 1, so the fragment drops any selection left over.
            boolean editing = editBar.getVisibility() != View.VISIBLE;
            editBar.setVisibility(editing ? View.VISIBLE : View.GONE);
            if (!editing) EventBus.getDefault().post(new TypeEvent(1));
        } else if (id == R.id.tv_select_none) {
            EventBus.getDefault().post(new TypeEvent(1));
        } else if (id == R.id.tv_select_all) {
            EventBus.getDefault().post(new TypeEvent(2));
        } else if (id == R.id.tv_select_reverse) {
            EventBus.getDefault().post(new TypeEvent(3));
        } else if (id == R.id.tv_delete) {
            EventBus.getDefault().post(new TypeEvent(4));
        }
    }

    /**
     * MAIN mode runs the handler on the UI thread whatever thread posted the event, since the
     * handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelection(SelectionEvent event) {
        editView.setVisibility(event.isSelectable() ? View.VISIBLE : View.GONE);
        // With nothing to select, an open edit bar is closed too, so it cannot stay up once its
        // edit button is gone.
        if (!event.isSelectable()) editBar.setVisibility(View.GONE);
    }
}
