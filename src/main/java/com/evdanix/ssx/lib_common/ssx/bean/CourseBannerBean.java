/*
 * Wraps a list of ads so that a whole banner can be one row in a list of BaseCourseBean.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import java.util.List;

/**
 * 课程列表顶部的 banner 行。
 */
public class CourseBannerBean extends BaseCourseBean {
    private List<AdvertisingVo> mAdvertisingVos;

    /**
     * Keeps the caller's list reference as given, with no copy and no null check.
     */
    public CourseBannerBean(List<AdvertisingVo> advertisingVos) {
        this.mAdvertisingVos = advertisingVos;
    }

    public List<AdvertisingVo> getmAdvertisingVos() { return mAdvertisingVos; }

    @Override
    public int getMyCourseType() { return TYPE_BANNER; }
}
