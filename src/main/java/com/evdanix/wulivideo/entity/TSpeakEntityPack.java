/*
 * Wraps one page of video items with a total count and a category id, and clamps the id on read so
 * it is never negative.
 */
package com.evdanix.wulivideo.entity;

import java.util.List;

public class TSpeakEntityPack {

    private int total;
    private List<TSpeakEntity> videos;
    private int categoryId;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<TSpeakEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<TSpeakEntity> videos) {
        this.videos = videos;
    }

    public int getCategoryId() {
        // Zero or below reads as 0, so -3 gives 0 and 7 gives 7, while the stored field keeps the
        // raw value.
        if ( categoryId <= 0 ){
            return 0;
        }
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
