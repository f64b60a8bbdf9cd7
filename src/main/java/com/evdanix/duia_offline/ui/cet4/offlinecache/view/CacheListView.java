/*
 * View callback that receives the offline cache rows to display.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.CacheDownBean;

import java.util.List;

public interface CacheListView {
    void showCacheList(List<CacheDownBean> cacheList);
}
