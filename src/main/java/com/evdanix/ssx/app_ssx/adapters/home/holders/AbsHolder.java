/*
 * Base for home-list view holders: subclasses look up their views once in the constructor, then
 * fill them from data of type D in bind.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbsHolder<D> extends RecyclerView.ViewHolder {

    AbsHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Context context, D data);
}
