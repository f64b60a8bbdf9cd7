/*
 * Interface returning the file tasks for a given sku id.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.model;

import com.evdanix.filetask.bean.FileTaskBean;

import java.util.List;

public interface TaskProvider {
    List<FileTaskBean> getTasks(String skuId);
}
