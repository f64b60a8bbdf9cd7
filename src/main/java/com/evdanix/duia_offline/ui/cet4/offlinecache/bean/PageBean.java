/*
 * Holds a page index fixed at construction and a page count that can be set later; the index has
 * no setter.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.bean;

/**
 * 分页信息
 */
public class PageBean {

    private int pageIndex;
    private int pageCount;

    public PageBean(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
