/*
 * Callback for an item click, given the clicked view, its position and its bound item.
 */
package com.evdanix.design.adapters.vlayoutbase;

import android.view.View;

public interface ItemListener<T> {

    void onItemClick(View view, int pos, T bean);
}
