/*
 * Stores crash-log configuration records in their own SQLite database. It offers lookup, insert,
 * upload-flag update and expiry cleanup on a single table. A lazily created singleton owns one
 * LogDBHelper, and every public operation locks on that helper, so reads and writes from different
 * threads run one at a time. A row is identified by the tuple app id, task id, type, dgt and
 * deadline, which the query and the update share. Errors are logged and swallowed, so callers see
 * null or no effect rather than an exception.
 */
package com.xiaomi.onetrack.data.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.xiaomi.onetrack.bean.LogConfigBean;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import app.util4.Logger2;

public class MonitorDBManager {
    private static final String TAG = "OTMonitorDBManager";

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile MonitorDBManager sInstance;

    /**
     * Also serves as the lock for every database operation in this class.
     */
    private final LogDBHelper dbHelper;

    /**
     * The first, unlocked check skips locking once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each building a manager.
     */
    public static MonitorDBManager getInstance(){
        if(sInstance == null){
            synchronized (MonitorDBManager.class){
                if(sInstance == null){
                    sInstance = new MonitorDBManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Finds a row matching all five identifying fields of the bean and rebuilds a bean from it,
     * where an uploaded value of 1 means true and any other value means false. Only the first
     * matching row is read. With no match, or on any exception, the method returns null.
     */
    public LogConfigBean queryCrashLog(LogConfigBean logConfigBean){
        synchronized (dbHelper){
            Cursor cursor = null;
            try{
                // Task id and deadline are passed as strings because selection arguments are
                // always text. SQLite applies the INTEGER column affinity when comparing them.
                cursor = dbHelper.getReadableDatabase().query(LogDBHelper.TABLE_CRASH,
                        null,
                        "app_id = ? AND task_id = ? AND type = ? AND dgt = ? AND deadline = ?",
                        new String[]{logConfigBean.getAppId(), String.valueOf(logConfigBean.getTaskId()),logConfigBean.getType(),logConfigBean.getDgt(),String.valueOf(logConfigBean.getDeadline())},
                        null,
                        null,
                        null);

                // Column indexes are looked up once from the cursor, before the row is read.
                int appId = cursor.getColumnIndex(LogDBHelper.COLUMN_APP_ID);
                int taskId = cursor.getColumnIndex(LogDBHelper.COLUMN_TASK_ID);
                int type = cursor.getColumnIndex(LogDBHelper.COLUMN_TYPE);
                int dgt = cursor.getColumnIndex(LogDBHelper.COLUMN_DGT);
                int ddl = cursor.getColumnIndex(LogDBHelper.COLUMN_DEADLINE);
                int uploaded = cursor.getColumnIndex(LogDBHelper.COLUMN_UPLOADED);

                if (cursor.moveToFirst()){
                    return new LogConfigBean(cursor.getString(appId),
                            cursor.getInt(taskId),
                            cursor.getString(type),
                            cursor.getString(dgt),
                            cursor.getLong(ddl),
                            cursor.getInt(uploaded) == 1);
                }
            }catch(Exception e){
                Logger2.error(TAG,"queryLogConfig error: "+ e.getMessage());
            }finally {
                // Also runs after the early return inside try, so the cursor is closed on every
                // path.
                IoUtils.closeQuietly(cursor);
            }
            return null;
        }
    }

    /**
     * Inserts a new row from the bean, with uploaded stored as 1 or 0. It does not look for an
     * existing matching row, so two calls for the same bean leave two rows, and queryCrashLog then
     * returns only the first.
     */
    public void insertCrashLog(LogConfigBean logConfigBean){
        try{
            synchronized (dbHelper){
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(LogDBHelper.COLUMN_APP_ID,logConfigBean.getAppId());
                values.put(LogDBHelper.COLUMN_TASK_ID,logConfigBean.getTaskId());
                values.put(LogDBHelper.COLUMN_TYPE,logConfigBean.getType());
                values.put(LogDBHelper.COLUMN_DGT,logConfigBean.getDgt());
                values.put(LogDBHelper.COLUMN_DEADLINE,logConfigBean.getDeadline());
                values.put(LogDBHelper.COLUMN_UPLOADED,logConfigBean.isAlreadyUpload() ? 1 : 0);
                long rowId = db.insertOrThrow(LogDBHelper.TABLE_CRASH,null,values);
                if (rowId == -1) {
                    Logger2.warn(TAG, "addCrashLogInfoToDb insert failed!");
                }else {
                    Logger2.debug(TAG, "addCrashLogInfoToDb insert success!");
                }
            }
        }catch(Exception e){
            LogAndPrefShortcuts.A(e, new StringBuilder("addCrashLogInfoToDb error: "), TAG);
        }
    }

    /**
     * Sets the uploaded column on every row matching the bean's five identifying fields. The
     * number of changed rows is only logged, so the caller cannot tell when nothing matched.
     */
    public void updateUploadStatus(LogConfigBean logConfigBean, boolean uploadStatus) {
        try{
            synchronized (dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(LogDBHelper.COLUMN_UPLOADED, uploadStatus);
                int rows = db.update(LogDBHelper.TABLE_CRASH, values,"app_id = ? AND task_id = ? AND type = ? AND dgt = ? AND deadline = ?",
                        new String[]{logConfigBean.getAppId(), String.valueOf(logConfigBean.getTaskId()),logConfigBean.getType(),logConfigBean.getDgt(),String.valueOf(logConfigBean.getDeadline())});
                Logger2.debug(TAG,"modifyUploadStatus return = "+rows);
            }
        }catch(Exception e){
            LogAndPrefShortcuts.A(e, new StringBuilder("modifyUploadStatus error: "), TAG);
        }

    }

    /**
     * Deletes every row whose deadline is earlier than the current time in milliseconds, so
     * deadlines must be stored as epoch milliseconds. A row whose deadline equals the current time
     * is kept.
     */
    public void removeObsoleteInfo() {
        try{
            synchronized (dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete(LogDBHelper.TABLE_CRASH, LogDBHelper.COLUMN_DEADLINE + " < ?", new String[]{String.valueOf(System.currentTimeMillis())});
            }
        }catch(Exception e){
            LogAndPrefShortcuts.A(e, new StringBuilder("removeObsoleteInfo error: "), TAG);
        }
    }

    /**
     * Reached only through getInstance. The cleanup runs on the constructing thread, which opens
     * the database immediately.
     */
    private MonitorDBManager(){
        dbHelper = new LogDBHelper(AppContext.getContext());
        removeObsoleteInfo();
    }

    /**
     * Open helper for a separate database file that holds only the crash table. onCreate builds
     * that table when the file first appears.
     */
    public static class LogDBHelper extends SQLiteOpenHelper{
        private static final String TAG = "OTLogDBHelper";
        private static final String DB_NAME = "ot_log_config.db";
        private static final int DB_VERSION = 1;
        public static final String TABLE_CRASH = "crash";

        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_APP_ID = "app_id";
        public static final String COLUMN_TASK_ID = "task_id";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_DGT = "dgt";
        public static final String COLUMN_DEADLINE = "deadline";
        public static final String COLUMN_UPLOADED = "uploaded";

        /**
         * There is no unique constraint on the five identifying fields, which is why repeated
         * inserts can duplicate a record.
         */
        private static final String CREATE_CRASH_TABLE = "CREATE TABLE " + TABLE_CRASH + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_APP_ID + " TEXT," +
                COLUMN_TASK_ID + " INTEGER," +
                COLUMN_TYPE + " TEXT," +
                COLUMN_DGT + " TEXT," +
                COLUMN_DEADLINE + " INTEGER," +
                COLUMN_UPLOADED + " INTEGER)";


        public LogDBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        private void createCrashTable(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(CREATE_CRASH_TABLE);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // Returns early on a null handle so that no table creation is attempted on it.
            if(sqLiteDatabase == null) {
                return;
            }
            createCrashTable(sqLiteDatabase);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }


    }
}
