package com.evdanix.duia_offline.ui.cet4.offlinecache.model;

import com.evdanix.download.entity.DownloadTask;
import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.CacheDownBean;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.List;

/**
 * 缓存管理，Repository
 */
public interface CacheRepository {

    /**
     * 获取缓存的列表
     *
     * @return 缓存列表
     */
    List<CacheDownBean> loadCacheList();

    /**
     * 根据文本下载任务信息过滤缓存列表
     *
     * @param textDownTaskInfo 文本下载任务信息
     * @param downloadingList 当前缓存列表
     * @return 过滤后的缓存列表
     */
    List<CacheDownBean> filterCache(TextDownTaskInfo textDownTaskInfo, List<CacheDownBean> downloadingList);

    /**
     * 获取指定sku的列表
     *
     * @param skuId sku的id
     * @return 下载任务列表
     */
    List<? extends DownloadTask> loadSkuFiles(String skuId);

    /**
     * 删除缓存
     * @param cacheBeans 要删除的缓存
     */
    void deleteCache(List<CacheDownBean> cacheBeans);


}
