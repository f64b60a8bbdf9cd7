package com.evdanix.tool_core.base;

/**
 * Click callbacks as the video adapters name them.
 */
public class ClickCallbacks {
    public interface OnViewClickListener extends ClickListeners.OnViewClickListener {
    }

    public interface OnClickListener extends ClickListeners.OnViewClickListener {
    }
}
