/*
 * Lists download tasks from DownTaskHelper's task map that are not yet finished, as
 * ClassDowningBean rows. The filter is the negation of the finished test in
 * OfflineCacheLoader.loadCacheList, so a task counted there as downloaded is never listed here.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.model;

import com.evdanix.downtask.DownTaskHelper;
import com.evdanix.downtool.duia.DownStateHelper;
import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.ClassDowningBean;
import com.evdanix.textdown.DownTaskEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class PendingTaskLoader implements ClassDowningRepository {
    @Override
    public List<ClassDowningBean> loadDowningClasses() {
        List<ClassDowningBean> dataList = new ArrayList<>();
        // 获取下载任务的map对象
        Map<String, List<String>> allMap = DownTaskHelper.getClassTaskMap();
        Collection<DownTaskEntity> datas = DownTaskHelper.getTaskMap().values();
        // An empty result is returned when the class map or the task collection is null or empty.
        // The class map only acts as this gate and is not read otherwise.
        if(allMap != null && !allMap.isEmpty() && datas != null && !datas.isEmpty()){
//                        遍历对象,展示在ClassDowningBean上
            for(DownTaskEntity downTaskEntity: datas) {
                // A task is kept unless it matches one of the three finished type and state pairs.
                // For example, a type 10 task in any state other than FINISHED is listed.
                if(!((downTaskEntity.getType() == 10 && downTaskEntity.getDownState() == DownStateHelper.FINISHED))
                        && !(downTaskEntity.getType() == 20 && downTaskEntity.getDownState() == 12)
                        && !(((downTaskEntity.getType() == 99) && (downTaskEntity.getDownState() == DownStateHelper.FINISHED)))){
                    ClassDowningBean classDowningBean = new ClassDowningBean();
                    classDowningBean.setDownType(downTaskEntity.getType());
                    classDowningBean.setChapterName(downTaskEntity.getChapterName());
                    classDowningBean.setCourseName(downTaskEntity.getCourseName());
                    classDowningBean.setFileName(downTaskEntity.getFilePath());
                    classDowningBean.setTeacherId(downTaskEntity.getTeacherId());
                    classDowningBean.setDownUrl(downTaskEntity.getDownUrl());
                    classDowningBean.setClassId(downTaskEntity.getClassId());
                    // Start and end carry the downloaded size and the total size, and status
                    // carries the raw download state.
                    classDowningBean.setStart(downTaskEntity.getDownloadedSize());
                    classDowningBean.setEnd(downTaskEntity.getTotalSize());
                    classDowningBean.setStatus(downTaskEntity.getDownState());
                    dataList.add(classDowningBean);
                }
            }
        }
        return dataList;
    }
}
