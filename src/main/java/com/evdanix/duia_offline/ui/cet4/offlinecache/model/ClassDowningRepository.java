package com.evdanix.duia_offline.ui.cet4.offlinecache.model;

import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.ClassDowningBean;

import java.util.List;

/**
 * 下载队列管理，Repository
 */
public interface ClassDowningRepository {

    /**
     * 获取下载中的班级课程
     * @return 下载中的班级课程列表
     */
    List<ClassDowningBean> loadDowningClasses();
}
