/*
 * Defines the SQLite schema for a monitor database with two counter tables: per-app counts by
 * stage and reason, and per-app counts by event. Each row carries an auto-incrementing id, an app
 * id, an integer date and a count. The platform's open helper calls onCreate when the database
 * file is first created, and onCreate builds both tables.
 */
package com.xiaomi.onetrack.data.monitor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MonitorDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "OTMonitorDBHelper";

    private static final String DB_NAME = "universal_ot_monitor_db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_APP_STATS = "app_stats";
    public static final String TABLE_EVENT_STATS = "event_stats";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_APP_ID = "app_id";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_STAGE = "stage";
    public static final String COLUMN_REASON = "reason";
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_EVENT = "event";

    /**
     * There is no unique constraint on app id, date, stage and reason, so inserting the same
     * combination twice stores two separate rows.
     */
    private static final String CREATE_APP_STATS_TABLE = "CREATE TABLE " + TABLE_APP_STATS + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_APP_ID + " TEXT," +
            COLUMN_DATE + " INTEGER," +
            COLUMN_STAGE + " TEXT," +
            COLUMN_REASON + " TEXT," +
            COLUMN_COUNT + " INTEGER)";

    private static final String CREATE_EVENT_STATS_TABLE = "CREATE TABLE " + TABLE_EVENT_STATS + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_APP_ID + " TEXT," +
            COLUMN_DATE + " INTEGER," +
            COLUMN_EVENT + " TEXT," +
            COLUMN_COUNT + " INTEGER)";

    /**
     * A null cursor factory selects the default cursor. The database file is opened only when a
     * readable or writable database is first requested.
     */
    public MonitorDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(CREATE_APP_STATS_TABLE);
        db.execSQL(CREATE_EVENT_STATS_TABLE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Returns early on a null handle so that createTables never runs against it.
        if(db == null) {
            return;
        }
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
