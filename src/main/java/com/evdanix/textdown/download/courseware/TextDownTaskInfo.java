package com.evdanix.textdown.download.courseware;

import com.evdanix.download.entity.DownloadTask;

/**
 * A running courseware (text) download: the DownloadTask plus the kind of file it fetches.
 */
public class TextDownTaskInfo extends DownloadTask {
    private int downType;
    private int classId;

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
