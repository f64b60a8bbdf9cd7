/*
 * Runs courseware downloads as a process-wide singleton. addTask saves or reuses the database row
 * for the file, marks it running, starts the transfer through DownloadTaskManager, and records a
 * TextDownTaskInfo in an in-memory map until the transfer ends. Completion marks the row done and
 * failure deletes it; each progress, completion and failure is posted as a TextDownStateEvent on
 * the default EventBus. deleteTask drops the map entry and the transfer, then every row with that
 * path.
 */
package com.evdanix.textdown.db;

import com.evdanix.download.entity.DownloadTask;
import com.evdanix.downloader.DownloadTaskManager;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownStateEvent;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs courseware downloads: a TEXT_DOWN_BEAN row (DownState 0 while running, 1 when done) plus a
 * DownloadTaskManager task. Posts TextDownStateEvent for progress, completion and failure.
 */
public class TextDownTaskManager {
    private static volatile TextDownTaskManager instance;
    /**
     * Holds live tasks only; entries are added by addTask and removed when a download finishes or
     * fails, or by deleteTask.
     */
    private final Map<String, TextDownTaskInfo> running = new ConcurrentHashMap<>();

    public static TextDownTaskManager getInstance() {
        if (instance == null) {
            synchronized (TextDownTaskManager.class) {
                if (instance == null) {
                    instance = new TextDownTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * The live task writing to filepath, or null when none runs.
     */
    public TextDownTaskInfo findTask(String filepath) {
        return filepath == null ? null : running.get(filepath);
    }

    /**
     * Stores the row (or reuses the one for the same file) and starts fetching bean.getDownUrl().
     */
    public TextDownTaskInfo addTask(TextDownBean bean) {
        TextDownTaskInfo running = findTask(bean.getFilepath());
        // When findTask finds a live task for this path, that task is returned and nothing new is
        // stored or started.
        if (running != null) return running;
        final TextDownBeanDao dao = DbManager.getInstance().getDaoSession().getTextDownBeanDao();
        List<TextDownBean> rows = dao.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(bean.getFilepath())).list();
        // An existing row for the same path keeps its id and stored fields; only its state and, if
        // unset, its creation time change. The task info below still takes its URL, path, type and
        // class from the passed bean.
        final TextDownBean row = rows.isEmpty() ? bean : rows.get(0);
        row.setDownState(0);
        if (row.getCreateTime() == 0) row.setCreateTime(System.currentTimeMillis());
        dao.insertOrReplace(row);
        final TextDownTaskInfo info = new TextDownTaskInfo();
        info.setDownUrl(bean.getDownUrl());
        info.setFilePath(bean.getFilepath());
        info.setDownType(bean.getDownType());
        info.setClassId(bean.getClassId());
        // The this. qualifier is needed because the local variable running shadows the map field.
        this.running.put(info.getTaskId(), info);
        DownloadTaskManager.getInstance().addTask(info, new DownloadTaskManager.DownloadListener() {
            @Override
            public void onProgress(DownloadTask task) {
                EventBus.getDefault().post(new TextDownStateEvent(TextDownStateEvent.STATE_PROGRESS, info));
            }

            @Override
            public void onFinished(DownloadTask task) {
                // Qualified with the outer instance, since a plain running here would name the
                // captured local.
                TextDownTaskManager.this.running.remove(info.getTaskId());
                row.setDownState(1);
                dao.update(row);
                EventBus.getDefault().post(new TextDownStateEvent(TextDownStateEvent.STATE_FINISHED, info));
            }

            @Override
            public void onFailed(DownloadTask task, String message) {
                TextDownTaskManager.this.running.remove(info.getTaskId());
                // A failed download removes the row entirely instead of keeping a failed state.
                dao.delete(row);
                EventBus.getDefault().post(new TextDownStateEvent(TextDownStateEvent.STATE_FAILED, info));
            }
        });
        return info;
    }

    /**
     * Stops a running download and removes its row and file.
     */
    public void deleteTask(String filepath) {
        running.remove(filepath);
        DownloadTaskManager.getInstance().deleteTask(filepath);
        TextDownBeanDao dao = DbManager.getInstance().getDaoSession().getTextDownBeanDao();
        // Deletes every row with this path in one transaction, so duplicates go too.
        dao.deleteInTx(dao.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(filepath)).list());
    }
}
