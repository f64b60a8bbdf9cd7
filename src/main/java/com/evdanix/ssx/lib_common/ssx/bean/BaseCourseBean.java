/*
 * Each subclass reports one of the four row-type constants from getMyCourseType, so one list can
 * hold public classes, goods, banners and date headers together.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * 课程列表里的一行：100 公开课、101 商品（系统课）、102 banner、103 日期分组头。
 */
public abstract class BaseCourseBean {
    public static final int TYPE_PUBLIC_CLASS = 100;
    public static final int TYPE_GOODS = 101;
    public static final int TYPE_BANNER = 102;
    public static final int TYPE_GROUP = 103;

    public abstract int getMyCourseType();
}
