/*
 * Click callback for a list row, given its item and adapter position. EMPTY is one shared instance
 * for every item type.
 */
package com.evdanix.ssx.lib_common.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表条目点击回调；EMPTY 什么也不做，用作未设置监听时的默认值。
 */
public interface RecyclerItemListener<T> {
    /**
     * Raw type so that the single instance can be assigned to any RecyclerItemListener<T> through
     * an unchecked conversion.
     */
    @SuppressWarnings("rawtypes")
    RecyclerItemListener EMPTY = new RecyclerItemListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, Object item, int position) {
        }
    };

    void onItemClick(RecyclerView.ViewHolder holder, T item, int position);
}
