/*
 * Opens the SQLite database `ot_profiler_monitor.db` at schema version 1 and defines its one
 * table, memory_exceed_info. The table has an autoincrement id and columns for date, app id,
 * package, event name, discard count and timestamp. The table is created when the database file is
 * first made. Upgrades leave everything as is, while a downgrade drops and recreates the table, so
 * its rows are lost. Errors from either SQL statement are logged and printed rather than thrown,
 * so the helper carries on with whatever schema exists.
 */
package com.xiaomi.onetrack.data.monitor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util4.Logger2;

public class ProfilerMonitorDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "ProfilerMonitorDBHelper";

    private static final int DB_VERSION = 1;
    public static final String DB_NAME = "ot_profiler_monitor.db";
    public static final String TABLE_NAME = "memory_exceed_info";

    /**
     * `String.format` fills `%s` with `TABLE_NAME` in `dropTable`.
     */
    private static final String DROP_TABLE_SQL = "drop table if exists %s";
    /**
     * Column names come from `MemoryExceedColumns`, so the schema and any queries built on those
     * constants use the same spelling.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME
            + " (" + MemoryExceedColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + MemoryExceedColumns.DATE + " INTEGER,"
            + MemoryExceedColumns.APP_ID + " TEXT,"
            + MemoryExceedColumns.PKG + " TEXT,"
            + MemoryExceedColumns.EVENT_NAME + " TEXT,"
            + MemoryExceedColumns.DISCARD_COUNT + " INTEGER,"
            + MemoryExceedColumns.TIMESTAMP + " INTEGER" + ")";

    public ProfilerMonitorDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger2.debug(TAG, "onCreate execute");
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        try {
            db.execSQL(CREATE_TABLE_SQL);
        } catch (Throwable e) {
            Logger2.error(TAG, "createTable error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void dropTable(SQLiteDatabase db) {
        try {
            db.execSQL(String.format(DROP_TABLE_SQL, TABLE_NAME));
        } catch (Throwable e) {
            Logger2.error(TAG, "dropTable error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * With `DB_VERSION` at 1 there is no older schema to migrate, so the table is left untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // do nothing
    }

    /**
     * Runs when the stored version is above `DB_VERSION`. The table is dropped and rebuilt empty
     * with the current schema.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // recreate table
        dropTable(db);
        createTable(db);
    }

    /**
     * Column-name constants for memory_exceed_info, shared by `CREATE_TABLE_SQL`.
     */
    public static class MemoryExceedColumns {
        public static final String ID = "_id";
        public static final String DATE = "date";
        public static final String APP_ID = "app_id";
        public static final String PKG = "pkg";
        public static final String EVENT_NAME = "event_name";
        public static final String DISCARD_COUNT = "discard_count";
        public static final String TIMESTAMP = "timestamp";
    }
}
