/*
 * Keeps one SQLite row per task key, with the task serialized to JSON by Gson, and mirrors the
 * table in a map loaded on first use. The open helper and the map are both created lazily and
 * shared through static fields. Every method is synchronized on the class, so the table and the
 * map change together under one lock. Writes go to the database first and then to the map.
 */
package com.evdanix.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores class download tasks (table DOWN_TASK, one JSON row per task key) and keeps them in memory.
 */
public class DownTaskDao {
    private static final String TABLE = "DOWN_TASK";
    private static final Gson GSON = new Gson();
    private static SQLiteOpenHelper helper;
    private static Map<String, DownTaskEntity> tasks;

    /**
     * Creates the helper on first use from the application context; version 1 only creates the
     * table.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            Context context = AppContextHelper.getContext();
            helper = new SQLiteOpenHelper(context, "down_task.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (TASK_KEY TEXT PRIMARY KEY, JSON TEXT NOT NULL)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /**
     * All stored tasks by task key, in the order they were added.
     */
    public static synchronized Map<String, DownTaskEntity> getTasks() {
        if (tasks == null) {
            tasks = new LinkedHashMap<>();
            try (Cursor c = db().rawQuery("SELECT TASK_KEY, JSON FROM " + TABLE + " ORDER BY rowid", null)) {
                while (c.moveToNext()) {
                    tasks.put(c.getString(0), GSON.fromJson(c.getString(1), DownTaskEntity.class));
                }
            }
        }
        // The cached map itself is returned, so changes a caller makes to it change the cache but
        // not the table.
        return tasks;
    }

    public static synchronized void insertTask(DownTaskEntity entity) {
        if (entity == null) return;
        ContentValues values = new ContentValues();
        values.put("TASK_KEY", entity.getTaskKey());
        values.put("JSON", GSON.toJson(entity));
        // Replacing on conflict keeps one row per key, which is why updateTask can simply reuse
        // this method.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        getTasks().put(entity.getTaskKey(), entity);
    }

    public static synchronized void updateTask(DownTaskEntity entity) {
        insertTask(entity);
    }

    public static synchronized void deleteTask(String taskKey) {
        if (taskKey == null) return;
        db().delete(TABLE, "TASK_KEY = ?", new String[]{taskKey});
        getTasks().remove(taskKey);
    }
}
