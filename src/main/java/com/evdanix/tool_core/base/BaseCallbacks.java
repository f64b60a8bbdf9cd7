package com.evdanix.tool_core.base;

/**
 * Click callback as the class dialogs name it.
 */
public class BaseCallbacks {
    public interface ClickListener extends ClickListeners.OnViewClickListener {
    }
}
