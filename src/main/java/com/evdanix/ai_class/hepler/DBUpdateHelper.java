/*
 * Schema lifecycle hooks for the greenDAO database opened by DBHelper. On first creation every
 * table is dropped if present and recreated. On an upgrade or downgrade the code walks one version
 * at a time and, for each version that has a case, passes that version's DAO classes to
 * MigrationHelper.migrate. Versions without a case, such as 1 and 4, do nothing in both
 * directions.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.ai_class.dao.CourseBeanDao;
import com.evdanix.ai_class.dao.CoursewareRecordBeanDao;
import com.evdanix.ai_class.dao.DaoMaster;
import com.evdanix.ai_class.dao.TBookRecordEntityDao;
import com.evdanix.ai_class.dao.TextBookEntityDao;
import com.evdanix.ai_class.dao.VideoRecordingBeanDao;
import com.tencent.mars.xlog.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * 数据库帮助类
 */
public class DBUpdateHelper extends DaoMaster.OpenHelper{

    public DBUpdateHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate(Database db) {
        // Dropping with ifExists true before creating lets onCreate run even when some tables are
        // already present.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        Log.d("LG","MyOpenHelper,onCreate");
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        int currentVersion = oldVersion +1;
        while(currentVersion <= newVersion){
            switch (currentVersion){
                case 1:
                    break;
                case 2:
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(),
                            CourseBeanDao.class);
                    break;
                case 3:
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(),
                            CoursewareRecordBeanDao.class,
                            TextBookEntityDao.class,
                            VideoRecordingBeanDao.class);
                    break;
                case 5:
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(),
                            CourseBeanDao.class,
                            TBookRecordEntityDao.class,
                            CoursewareRecordBeanDao.class
                            ,TextBookEntityDao.class,
                            VideoRecordingBeanDao.class
                    );
                    break;
                case 6:
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(),
                            CourseBeanDao.class
                    );
                    break;
                case 7:
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(),
                            CourseBeanDao.class
                    );
                    break;
            }
            currentVersion += 1;
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion == 0){
            return ;
        }
        while(oldVersion > newVersion){
            switch (oldVersion){
                case 1:
                    break;
                case 2:
                    MigrationHelper.migrate(db,
                            CourseBeanDao.class
                    );
                    break;
                case 3:
                    MigrationHelper.migrate(db,
                            CoursewareRecordBeanDao.class,
                            TextBookEntityDao.class,
                            VideoRecordingBeanDao.class
                    );
                    break;
                case 5:
                    MigrationHelper.migrate(db,
                            CourseBeanDao.class,
                            TBookRecordEntityDao.class,
                            TextBookEntityDao.class,
                            CoursewareRecordBeanDao.class
                            ,VideoRecordingBeanDao.class
                    );
                    break;
                case 6:
                    MigrationHelper.migrate(db,
                            CourseBeanDao.class);
                    break;
                case 7:
                    MigrationHelper.migrate(db,
                            CourseBeanDao.class
                    );
                    break;
            }
            oldVersion -= 1;
        }
    }
}
