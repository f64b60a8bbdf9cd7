/*
 * Row holder whose view is a fixed layout inflated without a parent, so the inflater applies no
 * parent-based layout params to it.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResource;

public class UnknownViewHolder extends RecyclerView.ViewHolder {
  public UnknownViewHolder(Context context) {
    super(LayoutInflater.from(context).inflate(AppResource.LayoutIds.unknown_item, null, false));
  }
}
