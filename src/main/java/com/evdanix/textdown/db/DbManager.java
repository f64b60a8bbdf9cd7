/*
 * Lazily opens the greenDAO courseware database through the app-wide context and hands out one
 * shared DaoSession. The first getInstance call opens or creates the database file on the calling
 * thread.
 */
package com.evdanix.textdown.db;

import com.evdanix.textdown.dao.DaoMaster;
import com.evdanix.textdown.dao.DaoSession;
import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * Opens the courseware download database (TEXT_DOWN_BEAN) once.
 */
public class DbManager {
    public static final String DB_NAME = "text_down.db";
    private static volatile DbManager instance;
    private final DaoSession daoSession;

    private DbManager() {
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(AppContextHelper.getContext(), DB_NAME).getWritableDb()).newSession();
    }

    public static DbManager getInstance() {
        // Double-checked locking on the volatile field makes concurrent first calls build only one
        // session.
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
