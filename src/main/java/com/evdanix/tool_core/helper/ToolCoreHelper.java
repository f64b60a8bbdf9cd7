package com.evdanix.tool_core.helper;

import com.evdanix.tool_core.net.NetworkWatcher;

/**
 * Start-up of tool_core, after AppContextHelper has the application: starts the network watcher.
 */
public class ToolCoreHelper {
    public static void setup() {
        NetworkWatcher.getInstance().start(AppContextHelper.getContext());
    }
}
