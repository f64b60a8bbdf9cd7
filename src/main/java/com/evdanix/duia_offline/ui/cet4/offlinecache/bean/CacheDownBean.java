/*
 * A mutable record for one item in the downloaded-cache list. It carries the item's cache kind,
 * its ids, its display fields, counts per content kind and a selection flag. The fragment branches
 * on cacheType to pick which screen a tap opens, and the presenter branches on it to pick which
 * store a deletion clears. Only setCountTk returns the bean, so it is the one setter that can be
 * chained.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.bean;

/**
 * 已缓存的班级Bean
 */
public class CacheDownBean {

    /**
     * In the presenter, code 1 is deleted by itemID and code 2 by courseId. Codes 3 and 4 match
     * branches there that do nothing.
     */
    private int cacheType; //1cware 2video 3试卷 4pdf 5TK/题目
    /**
     * An int here, while ClassDowningBean keeps its classId as a String, so values copied between
     * the two need converting.
     */
    private int classId;
    private int classType;

    /**
     * Kept as a String. For code 2 the fragment runs Integer.parseInt on it, so video items need a
     * decimal integer such as "12". For code 1 the presenter skips the task lookup when it is
     * empty.
     */
    private String itemID;
    private String itemImg;
    private String itemName;
    private int courseId;
    private int skuId;
    private String skuName;
    private int countVideo;
    private int countCourse;
    private int countTextbook;
    private int countTk; //记录试卷和题目的数量
    /**
     * Has no getter or setter, so inside this class it is only read by toString.
     */
    private long downTime;
    /**
     * Selection state for this row; nothing in this class changes it except setOnCheck.
     */
    private boolean onCheck;

    public int getCacheType() {
        return cacheType;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClassType() {
        return classType;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemImg() {
        return itemImg;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public String getItemName() {
        return itemName;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getSkuId() {
        return skuId;
    }

    public int getCountVideo() {
        return countVideo;
    }

    public void setCountVideo(int countVideo) {
        this.countVideo = countVideo;
    }

    public int getCountCourse() {
        return countCourse;
    }

    public void setCountCourse(int countCourse) {
        this.countCourse = countCourse;
    }

    public int getCountTextbook() {
        return countTextbook;
    }

    public void setCountTextbook(int countTextbook) {
        this.countTextbook = countTextbook;
    }

    public boolean isOnCheck() {
        return onCheck;
    }

    public void setOnCheck(boolean onCheck) {
        this.onCheck = onCheck;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getCountTk() {
        return countTk;
    }

    /**
     * Returns this, so a call such as new CacheDownBean().setCountTk(3) yields the bean itself for
     * further use.
     */
    public CacheDownBean setCountTk(int countTk) {
        this.countTk = countTk;
        return this;
    }


    /**
     * Prints every field, downTime included, which makes it the only way to read downTime from
     * outside.
     */
    @Override
    public String toString() {
        return "CacheDownBean{" +
                "cacheType=" + cacheType +
                ", classId=" + classId +
                ", classType=" + classType +
                ", itemID='" + itemID + '\'' +
                ", itemImg='" + itemImg + '\'' +
                ", itemName='" + itemName + '\'' +
                ", courseId=" + courseId +
                ", skuId=" + skuId +
                ", skuName='" + skuName + '\'' +
                ", countVideo=" + countVideo +
                ", countCourse=" + countCourse +
                ", countTextbook=" + countTextbook +
                ", countTk=" + countTk +
                ", downTime=" + downTime +
                ", onCheck=" + onCheck +
                '}';
    }
}
