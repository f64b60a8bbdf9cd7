package com.evdanix.design.adapters.vlayoutbase;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a vlayout list: a layout, a holder class built by reflection from (View), the rows
 * and their LayoutHelper. Setters return this so a section is built in one chain. The list given to
 * setData is kept, not copied, so callers change it and then notify.
 */
public class VBaseAdapter<T> extends DelegateAdapter.Adapter<VBaseHolder> {

    private final Context mContext;
    private int mLayoutId;
    private List<T> mDatas = new ArrayList<>();
    private Class<? extends VBaseHolder> mHolderClass;
    private LayoutHelper mLayoutHelper;
    private ItemListener mListener;
    private int mType = 0;
    private boolean mVisible = true;
    private boolean mAnimation = false;
    private boolean mFirstOnly = true;
    private int mLastAnimated = -1;

    public VBaseAdapter(Context context) {
        this.mContext = context;
    }

    public VBaseAdapter<T> setLayout(int layoutId) {
        this.mLayoutId = layoutId;
        return this;
    }

    /**
     * Shows the given rows (a section hidden by setAdapterGone shows again). A new list replaces
     * every row, so the whole section is redrawn.
     */
    public VBaseAdapter<T> setData(List<T> datas) {
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.mVisible = true;
        notifyDataSetChanged();
        return this;
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    public VBaseAdapter<T> setHolder(Class<? extends VBaseHolder> holderClass) {
        this.mHolderClass = holderClass;
        return this;
    }

    public VBaseAdapter<T> setLayoutHelper(LayoutHelper layoutHelper) {
        this.mLayoutHelper = layoutHelper;
        return this;
    }

    public VBaseAdapter<T> setListener(ItemListener listener) {
        this.mListener = listener;
        return this;
    }

    public VBaseAdapter<T> setType(int type) {
        this.mType = type;
        return this;
    }

    /**
     * Rows fade in as they are bound.
     */
    public VBaseAdapter<T> openAnimation(boolean open) {
        this.mAnimation = open;
        return this;
    }

    /**
     * With animation on, only the first appearance of a row fades in, not a rebind while scrolling
     * back.
     */
    public VBaseAdapter<T> isFirstOnlyEnable(boolean firstOnly) {
        this.mFirstOnly = firstOnly;
        return this;
    }

    /**
     * Hides the whole section: it reports no rows until setData or setAdpterVisiable.
     */
    public void setAdapterGone() {
        if (mVisible) {
            mVisible = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Shows the section again with this one row (a title or a "more" row).
     */
    public void setAdpterVisiable(T item) {
        List<T> list = new ArrayList<>();
        list.add(item);
        mDatas = list;
        mVisible = true;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return mType;
    }

    @Override
    public VBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        try {
            return mHolderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + mHolderClass, e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(VBaseHolder holder, int position) {
        holder.setContext(mContext);
        holder.setListener(mListener);
        holder.setData(position, mDatas.get(position), position == getItemCount() - 1);
        if (mAnimation && (!mFirstOnly || position > mLastAnimated)) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            mLastAnimated = position;
        }
    }

    @Override
    public int getItemCount() {
        return mVisible ? mDatas.size() : 0;
    }
}
