/*
 * Loads the download tasks for one sku id from a SkuFileRepositoryImpl, typed as TaskProvider, and
 * passes the list unchanged to the view on the calling thread.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.presenter;

import com.evdanix.download.entity.DownloadTask;
import com.evdanix.duia_offline.ui.cet4.offlinecache.model.SkuFileRepositoryImpl;
import com.evdanix.duia_offline.ui.cet4.offlinecache.model.TaskProvider;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.SkuFileView;

import java.util.List;

/**
 * 具体的sku，Presenter
 */
public class SkuFilePresenter {

    /**
     * These fields are package-private, so classes in this package can replace the view or the
     * provider after construction.
     */
    SkuFileView view;
    TaskProvider repository;

    public SkuFilePresenter(SkuFileView view) {
        this.view = view;
        this.repository = new SkuFileRepositoryImpl();
    }

    /**
     * 获取指定sku的列表
     *
     * @param skuId sku的id
     */
    public void loadSkuFiles(String skuId) {
        List<? extends DownloadTask> downloadTasks = repository.getTasks(skuId);
        view.showSkuFiles(downloadTasks);
    }

}
