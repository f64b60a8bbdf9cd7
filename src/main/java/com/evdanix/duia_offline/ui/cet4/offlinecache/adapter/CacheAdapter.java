/*
 * Backs a ListView of CacheDownBean rows. The selection lives in each bean's onCheck flag, not in
 * the adapter, so the select-all, clear and invert helpers and getSelectedItems all read and write
 * the beans. None of these helpers or setItems calls notifyDataSetChanged, so the caller must
 * refresh the list to show a change. Row clicks go to the ItemListener, while the check box only
 * flips its own bean's flag.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.CacheDownBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the offline cache list: name, counts by type and a selection box.
 */
public class CacheAdapter extends BaseAdapter {

    public interface ItemListener {
        void onItemClick(View item, CacheDownBean entity);
    }

    private final Context context;
    private List<CacheDownBean> items = new ArrayList<>();
    private ItemListener itemListener;

    public CacheAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<CacheDownBean> items) {
        // A null list becomes an empty one, so getCount and the loops never meet null; the list
        // given is kept by reference.
        this.items = items == null ? new ArrayList<CacheDownBean>() : items;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * The result keeps the list order and holds the same bean objects, not copies.
     */
    public List<CacheDownBean> getSelectedItems() {
        List<CacheDownBean> selected = new ArrayList<>();
        for (CacheDownBean bean : items) {
            if (bean.isOnCheck()) selected.add(bean);
        }
        return selected;
    }

    public void clearSelection() {
        setSelectAll(false);
    }

    public void setSelectAll(boolean selectAll) {
        for (CacheDownBean bean : items) bean.setOnCheck(selectAll);
    }

    public void reverseSelection() {
        for (CacheDownBean bean : items) bean.setOnCheck(!bean.isOnCheck());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CacheDownBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused and only a missing convertView is inflated, so every field below is
        // reset for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_item_cache, parent, false);
        }
        final CacheDownBean bean = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_cache_name)).setText(bean.getItemName());
        ((TextView) convertView.findViewById(R.id.tv_cache_count)).setText(countText(bean));
        final CheckBox check = convertView.findViewById(R.id.cb_cache_check);
        // Any change listener is removed before the box takes the bean's state; the bean is then
        // updated only from user clicks through the click listener below.
        check.setOnCheckedChangeListener(null);
        check.setChecked(bean.isOnCheck());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so isChecked is the new
                // state, which is copied into the bean.
                bean.setOnCheck(check.isChecked());
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) itemListener.onItemClick(v, bean);
            }
        });
        return convertView;
    }

    /**
     * Joins the non-zero counts in video, course, textbook, tk order with spaces and trims the
     * last space. For example, 3 videos and 2 textbooks give two formatted parts with one space
     * between them, and all zero counts give an empty string.
     */
    private String countText(CacheDownBean bean) {
        StringBuilder sb = new StringBuilder();
        if (bean.getCountVideo() > 0) sb.append(context.getString(R.string.offline_count_video, bean.getCountVideo())).append(' ');
        if (bean.getCountCourse() > 0) sb.append(context.getString(R.string.offline_count_course, bean.getCountCourse())).append(' ');
        if (bean.getCountTextbook() > 0) sb.append(context.getString(R.string.offline_count_textbook, bean.getCountTextbook())).append(' ');
        if (bean.getCountTk() > 0) sb.append(context.getString(R.string.offline_count_tk, bean.getCountTk()));
        return sb.toString().trim();
    }
}
