package com.evdanix.duia_offline.ui.cet4.offlinecache.model;

import com.evdanix.filetask.bean.FileTaskBean;

import java.util.List;

/**
 * The files of one class/SKU key, taken from the task map as OfflineCacheLoader lists them.
 */
public class SkuFileRepositoryImpl implements TaskProvider {
    @Override
    public List<FileTaskBean> getTasks(String skuId) {
        return new OfflineCacheLoader().loadSkuFiles(skuId);
    }
}
