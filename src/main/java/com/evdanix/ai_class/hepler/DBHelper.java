/*
 * Opens the app's greenDAO database once and hands out the single DaoSession that the other
 * helpers use for all table access.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.ai_class.dao.DaoMaster;
import com.evdanix.ai_class.dao.DaoSession;
import com.evdanix.tool_core.helper.AppContextHelper;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库
 */
public class DBHelper {

    public static final String DB_NAME = "duia_ai_class.db";
    private static final boolean ENCRYPTED = false;
    private static final String DB_PASSWORD = "password";
    /**
     * Set once, alongside the singleton, and shared by every caller.
     */
    private static DaoSession mDaoSession;
    private static volatile DBHelper mDaoManager;

    private DBHelper() {
    }

    /**
     * The first call opens a writable database through DBUpdateHelper, which may run its create or
     * upgrade steps, and then builds the session. AppContextHelper must already hold a context.
     */
    public static DBHelper getInstance() {
        if (mDaoManager == null) {
            synchronized (DBHelper.class) {
                if (mDaoManager == null) {
                    Database db = new DBUpdateHelper(AppContextHelper.getContext(), DB_NAME).getWritableDb();
                    mDaoSession = new DaoMaster(db).newSession();
                    mDaoManager = new DBHelper();
                }
            }
        }
        return mDaoManager;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
