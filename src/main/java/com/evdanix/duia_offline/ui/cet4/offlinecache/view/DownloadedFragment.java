/*
 * Shows the cached items, switching between an empty state and the list, and opens a screen chosen
 * by each tapped item's cacheType. The list reloads on every onResume, and setUserVisibleHint
 * calls onResume again when the page becomes visible while resumed. Bulk selection commands arrive
 * as TypeEvent codes on the main thread and act on the adapter; deletion goes through the
 * presenter, which reloads the list when it is done. A finished text download event asks the
 * presenter to filter the current list. Each list update then posts a SelectionEvent saying
 * whether there is anything to select.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.adapter.CacheAdapter;
import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.CacheDownBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.TypeEvent;
import com.evdanix.duia_offline.ui.cet4.offlinecache.model.SelectionEvent;
import com.evdanix.duia_offline.ui.cet4.offlinecache.presenter.CacheDownloadPresenter;
import com.evdanix.duia_offline.ui.offlinecache.view.TkSkuPdfActivity;
import com.evdanix.textdown.download.courseware.TextDownStateEvent;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.videotransfer.VideoTransferProxyHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已缓存的fragment
 */
public class DownloadedFragment extends DFragment implements CacheListView {

    private ListView listView;
    private ProgressFrameLayout stateLayout;//加载状态
    /**
     * The last list shown, kept so that a finished download event can filter it; it is null before
     * the first load.
     */
    private List<CacheDownBean> cacheList;//缓存的数据

    private CacheAdapter adapter;
    private CacheDownloadPresenter presenter;

    /**
     * Types 1, 3 and 4 all open MyClassCacheActivity with itemID as classId. Types 3 and 4 add a
     * boolean flag, and type 4 sends no classType or classImg. Type 5 opens the sku screen. Other
     * values do nothing.
     */
    private CacheAdapter.ItemListener itemListener = new CacheAdapter.ItemListener() {
        @Override
        public void onItemClick(View item, CacheDownBean entity) {
            if (entity.getCacheType() == 1) {//若文本下载，进入班级管理页面
                Intent intent = new Intent(getActivity(), MyClassCacheActivity.class);
                intent.putExtra("classId", entity.getItemID());
                intent.putExtra("classType", entity.getClassType());
                intent.putExtra("classImg", entity.getItemImg());
                startActivity(intent);
            } else if (entity.getCacheType() == 2) {//若视频下载，进入视频列表页面
                // Integer.parseInt throws NumberFormatException if itemID is null or not a decimal
                // integer, so video items need a numeric id.
                VideoTransferProxyHelper.getProxy().openCourseVideos(Integer.parseInt(entity.getItemID()),entity.getCourseId(),entity.getSkuId());
            } else if (entity.getCacheType() == 3) {
                Intent intent = new Intent(getActivity(), MyClassCacheActivity.class);
                intent.putExtra("isMockCWare", true);
                intent.putExtra("classId", entity.getItemID());
                intent.putExtra("classType", entity.getClassType());
                intent.putExtra("classImg", entity.getItemImg());
                startActivity(intent);
            } else if (entity.getCacheType() == 4) {
                Intent intent = new Intent(getActivity(), MyClassCacheActivity.class);
                intent.putExtra("isExchangePdf", true);
                intent.putExtra("classId", entity.getItemID());
                startActivity(intent);
            } else if (entity.getCacheType() == 5) {
                Intent intent = new Intent(getActivity(), TkSkuPdfActivity.class);
                intent.putExtra("skuName", entity.getSkuName());
                intent.putExtra("skuId", entity.getSkuId());
                startActivity(intent);
            }
        }
    };

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_offline_finishdownload;
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void findView(View container, Bundle savedInstanceState) {
        listView = (ListView) FBIF(R.id.lv_download);
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_layout);
    }

    @Override
    public void initView(View container, Bundle savedInstanceState) {
        adapter = new CacheAdapter(activity);
        listView.setAdapter(adapter);
    }


    @Override
    public void initDataAfterView() {
        // The presenter stays null until this runs, and onResume and both event handlers
        // dereference it.
        presenter = new CacheDownloadPresenter(this);
    }

    @Override
    public void initListener() {
        // The listener is attached to the adapter that initView created, so initView must run
        // before this.
        adapter.setItemListener(itemListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面展示并加载数据
        presenter.loadDownloaded();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calling onResume directly reloads the list when the user swipes to this page. The
        // isResumed check keeps it from running before the fragment has actually resumed.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    /**
     * Runs on the main thread because every branch touches the adapter; codes other than 1 to 4
     * are ignored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(TypeEvent typeEvent) {
        switch (typeEvent.getType()) {
            case 1:
                deselectAll();
                break;
            case 2:
                selectAll();
                break;
            case 3:
                reverseSelection();
                break;
            case 4:
                deleteSelected();
                break;
        }
    }

    @Override
    public void showCacheList(List<CacheDownBean> cacheList) {
        //无缓存数据展示空页面，有数据展示列表
        if (cacheList == null || cacheList.isEmpty()) {
            // View.post defers the SelectionEvent to a later main-thread pass, after this method
            // has finished swapping the adapter's data.
            stateLayout.post(new Runnable() {
                @Override
                public void run() {
                    EventBusHelper.post(new SelectionEvent(false));
                }
            });
            // Both the empty and content branches still fall through to set the adapter, so a null
            // list is also given to the adapter.
            stateLayout.showEmpty(R.drawable.offline_cache_empty_download, "暂无缓存", null, null);
        } else {
            stateLayout.post(new Runnable() {
                @Override
                public void run() {
                    EventBusHelper.post(new SelectionEvent(true));
                }
            });
            stateLayout.showContent();
        }
        // Stored so that a later finished download event can filter this list.
        this.cacheList = cacheList;
        adapter.setItems(cacheList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除选中的item
     */
    public void deleteSelected() {
        List<CacheDownBean> selectedData = adapter.getSelectedItems();

        // An empty selection shows a toast and never reaches the presenter, so no deletion or
        // reload starts.
        if (selectedData == null || selectedData.isEmpty()) {
            ToastHelper.showToast("请选择需要删除的内容！");
        } else {
            presenter.deleteCaches(selectedData);
        }

    }

    /**
     * 反选
     */
    public void reverseSelection() {
        adapter.reverseSelection();
        adapter.notifyDataSetChanged();
    }

    /**
     * 全选
     */
    public void selectAll() {
        // The selection is cleared first so the select-all flag decides every row, instead of
        // leaving old per-row picks in place.
        adapter.clearSelection();
        adapter.setSelectAll(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 全不选
     */
    public void deselectAll() {
        adapter.clearSelection();
        adapter.setSelectAll(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Without a threadMode this runs on whatever thread posted the event, and the presenter then
     * calls showCacheList on that same thread. Only events with the finished state and non-null
     * task info trigger a filter.
     */
    @Subscribe
    public void onEvent(TextDownStateEvent dsrEvent) {
        if (dsrEvent != null && dsrEvent.getState() == TextDownStateEvent.STATE_FINISHED && dsrEvent.getTaskInfo() != null) {
            presenter.filterDownloaded(dsrEvent.getTaskInfo(), cacheList);
        }
    }
}
