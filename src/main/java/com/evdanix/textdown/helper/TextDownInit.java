package com.evdanix.textdown.helper;

import com.evdanix.textdown.db.DbManager;

/**
 * Opens the courseware download database and its directory at app start.
 */
public class TextDownInit {
    public static void init() {
        DbManager.getInstance();
        TextDownHelper.prepare();
    }
}
