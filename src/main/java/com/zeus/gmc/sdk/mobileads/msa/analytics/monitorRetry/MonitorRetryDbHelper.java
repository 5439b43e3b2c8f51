/*
 * Keeps a SQLite table of URLs waiting to be retried, behind one process-wide instance that caches
 * the row count in an AtomicLong. insertEntry refuses new rows once that cached count reaches the
 * caller's cap. processEntries walks the rows oldest first, fires each URL through UrlTrigger,
 * then deletes the row on success or bumps its retryCount on failure. deleteExpiredEntries and
 * trimEntries remove rows by age and by count. Each successful insert or delete adjusts the cached
 * count, so the table is counted only at construction and when trimming removes nothing.
 * insertEntry, deleteExpiredEntries and trimEntries lock on the instance; the other methods do
 * not.
 */
package com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zeus.gmc.sdk.mobileads.msa.analytics.internal.model.RetryEntry;
import app.util4.Logger2;
import com.zeus.gmc.sdk.mobileads.msa.analytics.internal.common.UrlTrigger;

import java.util.concurrent.atomic.AtomicLong;

public class MonitorRetryDbHelper {
    public static final String COLUMN_TS = "ts";
    public static final String COLUMN_URL_TYPE = "urlType";
    public static final String COLUMN_TAG_ID = "tagId";
    public static final String COLUMN_RETRY_COUNT = "retryCount";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_EX = "ex";
    private static final String TAG = "MonitorRetryDbHelper";
    private static final String TABLE_NAME = "ad_retry";
    public static final String COLUMN_ID = "_id";
    /**
     * _id INTEGER PRIMARY KEY aliases the SQLite rowid, so insert returns this id. The declared
     * type LONG gives ts numeric affinity, so comparisons and ordering on it are numeric.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_TS + " LONG, " + COLUMN_TAG_ID + " TEXT, " + COLUMN_URL_TYPE + " INTEGER, " + COLUMN_RETRY_COUNT
            + " INTEGER, " + COLUMN_URL + " TEXT, " + COLUMN_EX + " TEXT)";
    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance published by
     * another thread.
     */
    private static volatile MonitorRetryDbHelper instance;
    /**
     * Changed only after a database call reports success, so it tracks the table without running a
     * COUNT for each insert.
     */
    private AtomicLong entryCount = new AtomicLong(); //表示AD表的条目数量
    private SQLiteDatabase database;

    private MonitorRetryDbHelper(Context context) {
        try {
            DatabaseOpenHelper sqLiteOpenHelper = new DatabaseOpenHelper(context);
            database = sqLiteOpenHelper.getReadableDatabase();
        } catch (Exception e) {
            Logger2.e(TAG, "open db error", e);
        }
        // This is the only place outside trimEntries where the count is read from the table
        // itself.
        entryCount.set(DatabaseUtils.queryNumEntries(database, TABLE_NAME));
        Logger2.d(TAG, "currentCount: " + entryCount.get());
    }

    public static MonitorRetryDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MonitorRetryDbHelper.class) {
                if (instance == null) {
                    // The application context is kept so the long-lived singleton does not hold an
                    // Activity.
                    instance = new MonitorRetryDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 插入条目，
     *
     * @return > 0 表示插入成功，= -1 表示失败
     */
    public long insertEntry(ContentValues values, int maxEntryCount) {
        // The cap is checked against the cached count, not the table. With a cap of 1000 and a
        // count of 1000, the method returns -1 without touching the database. The count grows only
        // when insert returns a rowid, which starts at 1, so the -1 failure value is never
        // counted.
        synchronized (this) {
            Logger2.d(TAG, "insert");
            long insertId = -1;
            if (entryCount.get() < maxEntryCount) {
                try {
                    insertId = database.insert(TABLE_NAME, null, values);
                } catch (Exception e) {
                    Logger2.e(TAG, "insert error", e);
                }
                if (insertId > 0) {
                    entryCount.incrementAndGet();
                    Logger2.d(TAG, "insert success: " + insertId);
                }
            } else {
                Logger2.d(TAG, "ad_retry table is full");
            }
            return insertId;
        }
    }

    public void processEntries(Context context, RetryExecutor.QueryListener queryListener) {
        // Column order here does not matter, because every read below looks up its index by name.
        final String[] PRODUCTION_PROJECTION = new String[]{COLUMN_ID, COLUMN_TS, COLUMN_URL_TYPE, COLUMN_TAG_ID, COLUMN_RETRY_COUNT, COLUMN_URL, COLUMN_EX};
        String sortOrder = COLUMN_TS + " ASC";
        {
            Cursor cursor = database.query(
                    TABLE_NAME,   // 表的名称
                    PRODUCTION_PROJECTION,  // 从表的哪些列中获取数据
                    null,  // 筛选条件，如 WHERE column_name = ?
                    null,  // 筛选条件的值
                    null,  // 不对结果进行分组
                    null,  // 不使用 HAVING 过滤
                    sortOrder // 按照时间戳升序排序获取数据
            );
            // The query runs outside the try, so onQueryEnd fires only once a cursor exists. After
            // that it fires even if a row throws.
            try {
                // 查询已完成，获取返回的Cursor，将结果集跟构造方法的参数进行配对。
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID));
                        long timeStamp = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TS));

                        int urlType = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_URL_TYPE));
                        String tagId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TAG_ID));
                        int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_RETRY_COUNT));
                        String url = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URL));
                        String ex = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_EX));
                        RetryEntry entry = new RetryEntry(id, timeStamp, tagId, urlType, retryCount, url, ex);
                        Logger2.d(TAG, "query entry: " + entry.id + " " + entry.timestamp);
                        if (queryListener != null) {
                            // onRetry is called before the URL is fired, and onSuccess only after
                            // it succeeds.
                            queryListener.onRetry(entry);
                        }
                        // 处理entry
                        boolean success = new UrlTrigger(context, entry.url , null, null, false, false).triggerUrl();
                        Logger2.d(TAG, "triggerUrl: success = " + success);
                        if (success) {
                            if (queryListener != null) {
                                queryListener.onSuccess(entry);
                            }
                            deleteEntry(entry.id);
                        } else {
                            Logger2.d(TAG, "triggerUrl: failed: " + entry.id);
                            // A failed row stays in the table for the next pass. Nothing in this
                            // method limits how high retryCount can go.
                            incrementRetryCount(entry.id);
                        }
                    }
                }
            } catch (Exception exception) {
                Logger2.e(TAG, "query exception", exception);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (queryListener != null) {
                    queryListener.onQueryEnd();
                }
            }
        }
    }

    /**
     * The count is decremented only when a row was really removed. Deleting an id that is already
     * gone, or that fails, leaves the count alone.
     */
    public void deleteEntry(long id) {
        try {
            int deletedRows = database.delete(TABLE_NAME, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
            if (deletedRows <= 0) {
                return;
            }
        } catch (Exception exception) {
            Logger2.e(TAG, "deleteEntry exception", exception);
            return;
        }
        entryCount.decrementAndGet();
    }

    public void deleteExpiredEntries(long expireMillis, RetryExecutor.DropListener dropListener) {
        // Rows are deleted one by one by id, so dropListener gets the full entry for each row that
        // was actually removed.
        synchronized (this) {
            Cursor cursor = null;
            try {
                long currentTs = System.currentTimeMillis();
                String[] PROJECTION = {COLUMN_ID, COLUMN_TS, COLUMN_URL_TYPE, COLUMN_TAG_ID, COLUMN_RETRY_COUNT, COLUMN_URL, COLUMN_EX};
                String selection = COLUMN_TS + " < ?";
                // The cutoff is now minus expireMillis. For example, now = 10,000,000 and
                // expireMillis = 3,600,000 drops rows with ts below 6,400,000. The string argument
                // is compared numerically because ts has numeric affinity.
                String[] selectionArgs = {String.valueOf(currentTs - expireMillis)};
                cursor = database.query(TABLE_NAME, PROJECTION, selection, selectionArgs, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID));
                        long timeStamp = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TS));
                        int urlType = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_URL_TYPE));
                        String tagId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TAG_ID));
                        int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_RETRY_COUNT));
                        String url = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URL));
                        String ex = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_EX));
                        RetryEntry entry = new RetryEntry(id, timeStamp, tagId, urlType, retryCount, url, ex);

                        Logger2.d(TAG, "delete entry: " + entry.id + " " + entry.timestamp);

                        String whereClause = COLUMN_ID + " = ?";
                        String[] whereArgs = {String.valueOf(id)};
                        int deletedCount = database.delete(TABLE_NAME, whereClause, whereArgs);
                        if (deletedCount > 0) {
                            Logger2.d(TAG, "deletedCount: " + deletedCount);
                            entryCount.addAndGet(-1);
                            // dropListener is called without a null check. A null listener throws
                            // here, and the catch below then ends the loop.
                            dropListener.onDrop(entry);
                        }
                    }
                }
            } catch (Exception exception) {
                Logger2.e(TAG, "deleteExpiredEntries exception", exception);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public void trimEntries(int maxEntryCount) {
        synchronized (this) {
            Logger2.d(TAG, "count: " + entryCount.get() + " maxCount: " + maxEntryCount);
            // Each round deletes the oldest tenth of the current count, rounded down but at least
            // one. Example: 1050 rows with a cap of 1000 gives LIMIT 105, leaving 945.
            while (entryCount.get() > maxEntryCount) {
                // 查询需要删除的记录总10%
                String needDeleteIdsCol = "(SELECT " + COLUMN_ID + " FROM " + TABLE_NAME
                        + " ORDER BY " + COLUMN_TS + " ASC LIMIT " + Math.max(1, entryCount.get() / 10) + ")";
                int deleteCount =
                        database.delete(TABLE_NAME, COLUMN_ID + " IN " + needDeleteIdsCol, null);

                Logger2.d(TAG, "deleteCount: " + deleteCount);
                // The loop ends either when the count reaches the cap or when a round deletes
                // nothing. This guards against a cached count that has drifted above the real
                // table size.
                if (deleteCount <= 0) {
                    // Nothing left to remove: take the count from the table itself.
                    entryCount.set(DatabaseUtils.queryNumEntries(database, TABLE_NAME));
                    break;
                }
                entryCount.addAndGet(-deleteCount);
            }
        }
    }

    public void incrementRetryCount(long id) {
        try {
            // The increment is done in SQL, so there is no read-modify-write. An unknown id
            // matches no row and changes nothing.
            String query = "UPDATE " + TABLE_NAME + " SET " + COLUMN_RETRY_COUNT + " = " + COLUMN_RETRY_COUNT + " + 1" +
                    " WHERE " + COLUMN_ID + " = ?";
            database.execSQL(query, new Object[]{id});
        } catch (Exception e) {
            Logger2.e(TAG, "incrementRetryCount exception", e);
        }
    }


    /**
     * Opens ad_retry.db at version 1. onCreate runs only when the file is first created.
     */
    public static class DatabaseOpenHelper extends SQLiteOpenHelper {

        public DatabaseOpenHelper(Context context) {
            super(context, "ad_retry.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }


    }
}
