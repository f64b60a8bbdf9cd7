/*
 * Wraps the banner list for one home row. CourseHomeActivity always builds it with a non-null
 * list, using an empty one when the server sends no banners.
 */
package com.evdanix.ai_class.ui_new.course_home.model;

import com.evdanix.tool_core.entity.BannerEntity;

import java.util.List;

/**
 * The function row of the class home with its banners.
 */
public class BannerItem {
    private List<BannerEntity> bannerList;

    public List<BannerEntity> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerEntity> bannerList) {
        this.bannerList = bannerList;
    }

    public BannerItem(List<BannerEntity> bannerList) {
        this.bannerList = bannerList;
    }
}
