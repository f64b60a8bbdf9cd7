/*
 * Connects the downloaded-cache view to a CacheRepository: it loads or filters the cached items
 * and pushes the result to the view on the calling thread. Deletion gathers text download tasks
 * and videos from the chosen beans, then removes the cache records and deletes the videos. Next it
 * deletes each download task on an io thread, then posts loadDownloaded to the main looper, so the
 * list refreshes only after every task deletion has been tried.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evdanix.download.entity.DownloadTask;
import com.evdanix.downloader.DownloadTaskManager;
import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.CacheDownBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.model.CacheRepository;
import com.evdanix.duia_offline.ui.cet4.offlinecache.model.OfflineCacheLoader;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.CacheListView;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.utils.UiUtils;
import com.evdanix.videotransfer.VideoTransferProxyHelper;
import com.evdanix.videotransfer.entity.DownLoadVideo;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存 Presenter
 */
public class CacheDownloadPresenter {


    private CacheRepository repository;
    private CacheListView view;

    public CacheDownloadPresenter(CacheListView view) {
        this.view = view;
        // The repository is built here and cannot be passed in, so this presenter always reads
        // from OfflineCacheLoader.
        this.repository = new OfflineCacheLoader();
    }

    /**
     * 加载已下载的
     */
    public void loadDownloaded() {
        // The result goes straight to the view; a null or empty list is left for the view to turn
        // into its empty state.
        List<CacheDownBean> cacheBeans = repository.loadCacheList();
        view.showCacheList(cacheBeans);
    }


    /**
     * 筛选-已下载的
     *
     * @param textDownTaskInfo 文本下载任务信息
     * @param downloadingList 当前缓存列表
     */
    public void filterDownloaded(TextDownTaskInfo textDownTaskInfo, List<CacheDownBean> downloadingList) {
        // The current list is handed to the repository with the finished task's info, and whatever
        // comes back replaces the shown list.
        List<CacheDownBean> cacheBeans = repository.filterCache(textDownTaskInfo, downloadingList);
        view.showCacheList(cacheBeans);
    }


    /**
     * Example: a type 1 bean with itemID "12" adds the sku tasks for "12", and a type 2 bean with
     * courseId 7 adds course 7's videos. Other types add nothing here. Null entries are skipped in
     * the loop, but the whole list, nulls included, is still passed to deleteCache.
     */
    public void deleteCaches(List<CacheDownBean> cacheBeans) {

        final List<DownloadTask> downloadTasks = new ArrayList<>();
        final List<DownLoadVideo> downVideos = new ArrayList<>();
        for (CacheDownBean cacheBean : cacheBeans) {
            if (cacheBean != null) {
                if (cacheBean.getCacheType() == 1 && !TextUtils.isEmpty(cacheBean.getItemID())) {//若文本下载，删除文本下载数据
                    downloadTasks.addAll(repository.loadSkuFiles(cacheBean.getItemID()));
                } else if (cacheBean.getCacheType() == 2) {//若视频下载
                    // The -1 is passed to the video proxy unchanged; the videos it returns are
                    // only gathered here and deleted later in one call.
                    List<DownLoadVideo> listLession = VideoTransferProxyHelper.getProxy().getVideosByCourse(cacheBean.getCourseId(), -1);
                    if (UiUtils.isNotEmpty(listLession)) {
                        downVideos.addAll(listLession);
                    }
                } else if (cacheBean.getCacheType() == 3) {
                } else if (cacheBean.getCacheType() == 4) {
                }
            }
        }

        // 删除缓存记录
        repository.deleteCache(cacheBeans);
        // 删除视频缓存
        if (!downVideos.isEmpty()) VideoTransferProxyHelper.getProxy().deleteVideos(downVideos);
        // 在io线程逐个删除文本下载任务，完成后在主线程刷新列表

        Observable.fromIterable(downloadTasks).observeOn(Schedulers.io()).doOnComplete(new Action() {
            // With no text tasks, fromIterable completes at once, so this still runs and the list
            // is reloaded after the video and record deletions.
            @Override
            public void run() throws Exception {
                // doOnComplete sits after observeOn(Schedulers.io()), so this runs on an io
                // thread. The reload is posted to the main looper because it updates views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache records and videos were deleted in order before the io work
                        // began, so this reload reflects all three deletions.
                        loadDownloaded();
                    }
                });

            }
        }).subscribe(new Consumer<DownloadTask>() {
            @Override
            public void accept(DownloadTask downloadTask) throws Exception {
                // If one deletion throws, it is skipped. The remaining tasks are still deleted
                // and the reload still runs.
                try {
                    deleteItem(downloadTask);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes by task id through the DownloadTaskManager singleton. Any exception propagates to
     * accept, which logs it.
     */
    private void deleteItem(DownloadTask downloadTask) throws Exception {
        DownloadTaskManager.getInstance().deleteTask(downloadTask.getTaskId());
    }


}
