/*
 * Keeps the application context in one static field. getContext, getAppContext and context all
 * return it, and it is null until init runs.
 */
package com.evdanix.tool_core.helper;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context, set once at start by init(application).
 */
public class AppContextHelper {
    private static final AppContextHelper INSTANCE = new AppContextHelper();
    private static Context context;

    public static AppContextHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context context() {
        return context;
    }
}
