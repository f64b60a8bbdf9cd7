/*
 * Holds the free intro courses as two lists, commodity goods and video courses. The getters return
 * a fresh empty list when a field is null, so callers can iterate without null checks.
 */
package com.evdanix.design.bean;

import com.evdanix.ssx.lib_common.ssx.bean.GoodsBean;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：免费入门课，商品（专题课）与视频课两部分
 */
public class VideoAndCommodityBean {
    private List<GoodsBean> commodityList = new ArrayList<>();
    private List<VideoCourses> videoList = new ArrayList<>();

    public List<GoodsBean> getCommodityList() {
        return commodityList == null ? new ArrayList<GoodsBean>() : commodityList;
    }

    public List<VideoCourses> getVideoList() {
        return videoList == null ? new ArrayList<VideoCourses>() : videoList;
    }
}
