/*
 * Holds one downloaded course as plain fields with getters and setters and no checks, so unset
 * ints read 0 and unset strings null.
 */
package com.evdanix.videotransfer.entity;

/**
 * A course with downloaded videos; diccodeId/diccodeName name the course package it belongs to.
 */
public class DownLoadCourse {
    private int courseId;
    /**
     * diccodeId and diccodeName are set separately, so nothing here keeps the two matching each
     * other.
     */
    private int diccodeId;
    private String diccodeName;
    private String picpath;
    private int skuId;

    public int getCourseId() { return courseId; }
    public void setCourseId(int courseId) { this.courseId = courseId; }
    public int getDiccodeId() { return diccodeId; }
    public void setDiccodeId(int diccodeId) { this.diccodeId = diccodeId; }
    public String getDiccodeName() { return diccodeName; }
    public void setDiccodeName(String diccodeName) { this.diccodeName = diccodeName; }
    public String getPicpath() { return picpath; }
    public void setPicpath(String picpath) { this.picpath = picpath; }
    public int getSkuId() { return skuId; }
    public void setSkuId(int skuId) { this.skuId = skuId; }
}
