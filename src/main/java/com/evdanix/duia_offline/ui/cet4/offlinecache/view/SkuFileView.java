/*
 * Lets a screen receive the download tasks it should display.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import com.evdanix.download.entity.DownloadTask;

import java.util.List;

public interface SkuFileView {
    /**
     * The wildcard accepts a list typed with any DownloadTask subclass.
     */
    void showSkuFiles(List<? extends DownloadTask> downloadTasks);
}
