package com.evdanix.tool_core.base.listener;

import android.view.View;

/**
 * The click callback of tool_core; ViewClickHelper binds it to views (ignoring quick repeats). The
 * listener interfaces of ClickListeners, ClickCallbacks, BaseCallbacks, DialogCallbacks and
 * BaseDialogHelper are this same callback under the names their callers use.
 */
public interface OnViewClickListener {
    void onClick(View v);
}
