package com.evdanix.tool_core.base;

/**
 * Click callbacks as the video dialogs name them.
 */
public class ClickListeners {
    public interface OnViewClickListener extends com.evdanix.tool_core.base.listener.OnViewClickListener {
    }

    public interface OnClickListener extends OnViewClickListener {
    }
}
