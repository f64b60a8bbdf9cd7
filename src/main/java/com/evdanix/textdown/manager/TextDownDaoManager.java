package com.evdanix.textdown.manager;

import com.evdanix.textdown.dao.DaoSession;
import com.evdanix.textdown.db.DbManager;

/**
 * Access to the courseware download tables; the database itself is opened by DbManager.
 */
public class TextDownDaoManager {
    private static final TextDownDaoManager INSTANCE = new TextDownDaoManager();

    public static TextDownDaoManager getInstance() {
        return INSTANCE;
    }

    public DaoSession getDaoSession() {
        return DbManager.getInstance().getDaoSession();
    }
}
