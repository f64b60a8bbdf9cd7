package com.evdanix.tool_core.base;

/**
 * Dialog button callback; a TwoBtTitleDialog takes it as its button listener.
 */
public class DialogCallbacks {
    public interface OnButtonClickListener extends ClickListeners.OnViewClickListener {
    }
}
