/*
 * Upgrades greenDAO tables in place. migrate handles the given DAO classes one at a time: it moves
 * the old rows into a TEMP copy, lets the DAO's static createTable build the current schema, then
 * copies back the columns both schemas share. The TEMP copy lives only for one loop pass.
 */
package com.evdanix.ai_class.hepler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds the tables of the given DAOs in their current form and keeps their rows: each table is
 * copied to a temp table, dropped (with its indexes), created anew and filled back from the columns both share
 * (new NOT NULL columns get 0 or '').
 */
public class MigrationHelper {

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDatabase);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            // A TEMP table left over from an interrupted run would make the CREATE TEMP TABLE
            // below fail, so it is cleared first.
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            if (tableExists(db, table)) {
                db.execSQL("CREATE TEMP TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
                db.execSQL("DROP TABLE \"" + table + "\"");
            }
            // This runs even when the table did not exist before, so a new DAO simply gets its
            // table. The old table is already dropped, so false is passed and a plain CREATE is
            // issued.
            invoke(daoClass, "createTable", db);
            if (!tableExists(db, table + "_TEMP")) continue;
            List<String> oldColumns = columns(db, table + "_TEMP", null);
            List<String> defaults = new ArrayList<>();
            List<String> newColumns = columns(db, table, defaults);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            for (int i = 0; i < newColumns.size(); i++) {
                String column = newColumns.get(i);
                // Example: old columns ID, NAME and new columns ID, NAME, AGE INTEGER NOT NULL,
                // NOTE TEXT (nullable) give INSERT INTO "T" ("ID","NAME","AGE") SELECT
                // "ID","NAME",0 FROM "T_TEMP". NOTE has a null default and is left out.
                String value = oldColumns.contains(column) ? "\"" + column + "\"" : defaults.get(i);
                if (value == null) continue;
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append('"').append(column).append('"');
                select.append(value);
            }
            // With no column to fill, the statement would have an empty column list, so it is not
            // run.
            if (into.length() > 0) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + table + "_TEMP\"");
            }
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    private static void invoke(Class<? extends AbstractDao<?, ?>> daoClass, String method, Database db) {
        try {
            // Finds a public static method taking (Database, boolean) and calls it with no
            // receiver. Any lookup or call failure becomes an IllegalStateException that names the
            // method and the DAO class.
            daoClass.getMethod(method, Database.class, boolean.class).invoke(null, db, false);
        } catch (Exception e) {
            throw new IllegalStateException(method + " of " + daoClass.getName(), e);
        }
    }

    private static boolean tableExists(Database db, String table) {
        // A TEMP table is listed in sqlite_temp_master, not sqlite_master, so both are counted and
        // the two count rows are summed.
        try (Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?"
                + " UNION ALL SELECT count(*) FROM sqlite_temp_master WHERE type = 'table' AND name = ?", new String[]{table, table})) {
            int n = 0;
            while (c.moveToNext()) n += c.getInt(0);
            return n > 0;
        }
    }

    /**
     * Column names of a table; when defaults is given, also the value a missing column gets
     * (null: none needed).
     */
    private static List<String> columns(Database db, String table, List<String> defaults) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndex("name")));
                if (defaults != null) {
                    boolean notNull = c.getInt(c.getColumnIndex("notnull")) != 0;
                    String type = c.getString(c.getColumnIndex("type"));
                    // Filled in step with names, so index i of both lists is the same column. Only
                    // a declared type of exactly TEXT, in any case, gets ''; INTEGER, REAL or any
                    // other type gets 0.
                    defaults.add(!notNull ? null : "TEXT".equalsIgnoreCase(type) ? "''" : "0");
                }
            }
        }
        return names;
    }
}
