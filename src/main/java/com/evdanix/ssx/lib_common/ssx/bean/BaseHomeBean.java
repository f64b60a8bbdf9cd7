/*
 * Pairs a row style with that module's payload. Nothing here links viewType to T, so the code that
 * sets viewType also decides what T holds.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * 首页的一个模块：viewType 决定行的样式，t 是该模块的数据（未加载时为 null）。
 */
public class BaseHomeBean<T> {
    private int viewType;
    private T t;

    public int getViewType() { return viewType; }
    public void setViewType(int viewType) { this.viewType = viewType; }
    public T getT() { return t; }
    public void setT(T t) { this.t = t; }
}
