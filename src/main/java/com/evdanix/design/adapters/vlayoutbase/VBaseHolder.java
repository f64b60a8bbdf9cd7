/*
 * Base RecyclerView holder that keeps its item view, context, click listener, bound item and
 * position in public fields for subclasses to read.
 */
package com.evdanix.design.adapters.vlayoutbase;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VBaseHolder<T> extends RecyclerView.ViewHolder {
    public View mView;
    public T mData;
    public Context mContext;
    public ItemListener mListener;
    public int position;

    public VBaseHolder(View itemView) {
        super(itemView);
        mView = itemView;
        // init() runs inside the constructor, before setContext, setListener or setData can be
        // called, so an override still sees those fields as null or zero.
        init();
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setListener(ItemListener listener) {
        this.mListener = listener;
    }

    /**
     * Subclasses that override this should call super so mData and position stay current.
     */
    public void setData(int pos, final T data, boolean isBackRefresh) {
        this.mData = data;
        this.position = pos;
    }

    public void init() {
    }
}
