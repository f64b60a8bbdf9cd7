/*
 * Wraps the DownTaskDao storage of class download tasks and starts the HTTP fetch of a task
 * through DownloadTaskManager, passing the entity itself as the DownloadTask. The listener writes
 * state changes back onto that entity. Progress sets the state only in memory, while finish and
 * failure also store it.
 */
package com.evdanix.downtask;

import com.evdanix.dao.DownTaskDao;
import com.evdanix.download.entity.DownloadTask;
import com.evdanix.downloader.DownloadTaskManager;
import com.evdanix.downtool.duia.DownStateHelper;
import com.evdanix.textdown.DownTaskEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The class download tasks: stored by DownTaskDao, files fetched by DownloadTaskManager.
 */
public class DownTaskHelper {

    /**
     * Every stored task by task key.
     */
    public static Map<String, DownTaskEntity> getTaskMap() {
        return DownTaskDao.getTasks();
    }

    /**
     * Task keys grouped by class id.
     */
    public static Map<String, List<String>> getClassTaskMap() {
        // A LinkedHashMap keeps class ids in the order their first task comes up in the stored
        // map.
        Map<String, List<String>> map = new LinkedHashMap<>();
        for (Map.Entry<String, DownTaskEntity> e : getTaskMap().entrySet()) {
            String classId = e.getValue().getClassId();
            // Tasks with no class id are left out of the grouping.
            if (classId == null) continue;
            if (!map.containsKey(classId)) map.put(classId, new ArrayList<String>());
            map.get(classId).add(e.getKey());
        }
        return map;
    }

    /**
     * Stores the task and starts fetching its file (downUrl into filePath) when it has one.
     */
    public static void addTask(final DownTaskEntity entity) {
        // The entity is stored as waiting even when it has no url or path; in that case no fetch
        // starts.
        entity.setDownState(DownStateHelper.WAITING);
        DownTaskDao.insertTask(entity);
        if (entity.getDownUrl() == null || entity.getFilePath() == null) return;
        // The manager keys the entity by its file path and ignores it if that path is already
        // queued, so this listener is then never attached.
        DownloadTaskManager.getInstance().addTask(entity, new DownloadTaskManager.DownloadListener() {
            @Override
            public void onProgress(DownloadTask task) {
                // Progress changes the state only in memory; the stored row keeps WAITING until
                // the task finishes or fails.
                entity.setDownState(DownStateHelper.DOWNLOADING);
            }

            @Override
            public void onFinished(DownloadTask task) {
                // Type 20 ends in state 12; every other type ends in FINISHED.
                entity.setDownState(entity.getType() == 20 ? 12 : DownStateHelper.FINISHED);
                DownTaskDao.updateTask(entity);
            }

            @Override
            public void onFailed(DownloadTask task, String message) {
                entity.setErrorMessage(message);
                entity.setDownState(DownStateHelper.FAILED);
                DownTaskDao.updateTask(entity);
            }
        });
    }
}
