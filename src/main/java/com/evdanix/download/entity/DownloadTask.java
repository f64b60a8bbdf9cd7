/*
 * Plain state holder for one HTTP download: the source url, the target path, the byte counts and a
 * state code from the five constants. DownloadTaskManager sets the state and the sizes as it
 * works. It keys its maps by getTaskId, which is the file path, so two tasks that write the same
 * path count as one.
 */
package com.evdanix.download.entity;

/**
 * One file fetched over HTTP by DownloadTaskManager. A task is known by the path it writes to.
 */
public class DownloadTask {
    public static final int STATE_WAITING = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_FINISHED = 4;

    private String downUrl;
    private String filePath;
    private long downloadedSize;
    private long totalSize;
    private int taskState;

    /**
     * Returns the file path itself, which is null until setFilePath is called; the manager refuses
     * a task whose id is null.
     */
    public String getTaskId() {
        return filePath;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }
}
