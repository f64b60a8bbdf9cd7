/*
 * Carries one class file's download task plus its course, chapter and file data, as plain fields
 * with getters and setters. getGroupOrder and getItemOrder return chapterId and fileId under other
 * names. Sorting by group and then item therefore sorts numerically by chapter id and then file
 * id.
 */
package com.evdanix.filetask.bean;

import com.evdanix.download.entity.DownloadTask;

/**
 * A finished file of a class as listed per SKU; ordered by chapter, then by file.
 */
public class FileTaskBean extends DownloadTask {
    private int type;
    private String chapterName;
    private String courseName;
    private int teacherId;
    private int chapterId;
    private int courseType;
    private int fileId;
    private int downState;
    private int style;
    private int styleType;

    /**
     * Files with equal chapterId fall into the same group, whatever their chapterName says.
     */
    public int getGroupOrder() {
        return chapterId;
    }

    /**
     * Within a chapter, rows order by fileId; files with equal fileIds have no order between them.
     */
    public int getItemOrder() {
        return fileId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }
}
