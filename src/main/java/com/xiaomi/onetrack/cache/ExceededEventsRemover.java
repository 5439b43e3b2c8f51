/*
 * Trims the cache database by deleting its oldest rows when the file is larger than
 * EventCacheManager's device base size. It estimates how many rows to drop from the file length
 * and the cached event count, collects that many oldest ids under the helper lock, then hands them
 * to EventCacheManager.deleteEvents, which updates the counters. Except when the estimate is zero
 * rows or the path is null, it then calls checkDatabaseSize, which re-arms or cancels the next
 * check from the refreshed dbSize.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.cache.EventCacheManager.DatabaseHelper;
import com.xiaomi.onetrack.util.IoUtils;
import com.mi.globalminusscreen.utils.LogUtils;

import app.util4.Logger2;

import java.io.File;
import java.util.ArrayList;

/**
 * This class is a runnable that removes exceeded events from the database.
 * The oldest events are removed when the database file is larger than the device base size.
 */
class ExceededEventsRemover implements Runnable {
    private static final String TAG = "CacheRunnableManager";
    // 单次最多按30MB计算超出大小
    private static final long MAX_DB_SIZE = 31457280L;

    public ExceededEventsRemover() {}

    @Override
    public void run() {
        File dbFile = AppContext.getContext().getDatabasePath(EventCacheManager.getDatabaseHelper().getDatabaseName());
        if(dbFile != null) {
            long size = dbFile.length();
            Log.d(LogUtils.formatTag(TAG), "check db size,removeExceededEvents->DB size is " + size + " bytes");
            // A zero counter is re-queried from the table before estimating, since the average
            // below divides by it.
            if(EventCacheManager.getEventCounter().get() == 0) {
                EventCacheManager.getEventCounter().set(EventCacheManager.countEvents(EventCacheManager.getInstance()));
            }
            // Nothing is trimmed at or under the base size or when the count is not positive.
            if(size > EventCacheManager.getDeviceBaseSize() && EventCacheManager.getEventCounter().get() > 0) {
                // Example: with a base of 10485760, a 14680064-byte file and 1000 events, the
                // excess is 4194304 and the average is 14680, so the 285 oldest rows are selected.
                long exceededSize = size - EventCacheManager.getDeviceBaseSize() > MAX_DB_SIZE
                        ? MAX_DB_SIZE
                        : size - EventCacheManager.getDeviceBaseSize();
                long averageSize = size / EventCacheManager.getEventCounter().get();
                long exceededTimes = exceededSize/averageSize;
                Log.d(LogUtils.formatTag(TAG), "check db size,exceededSize: " + exceededSize
                        + ", averageEventSize: " + averageSize
                        + ", exceededEventsCount: " + exceededTimes);
                // An average larger than the excess gives 0 rows, and this returns without calling
                // checkDatabaseSize.
                if(exceededTimes <= 0){
                    Log.d(LogUtils.formatTag(TAG), "check db size,exceededEventsCount<=0, return");
                    return;
                }
                ArrayList<Long> ids = new ArrayList<>();
                // Only the id lookup holds the helper lock. deleteEvents takes the lock again, so
                // rows removed in between are simply not counted.
                synchronized (EventCacheManager.getDatabaseHelper()){
                    SQLiteDatabase db = null;
                    Cursor cursor = null;
                    try {
                        db = EventCacheManager.getDatabaseHelper().getWritableDatabase();
                        // 按时间戳升序查询最早的超出条数
                        cursor = db.query(
                                DatabaseHelper.TABLE_NAME,
                                new String[]{DatabaseHelper.COLUMN_ID},
                                null,
                                null, // selectionArgs
                                null, // groupBy
                                null, // having
                                DatabaseHelper.COLUMN_TIMESTAMP + " ASC",
                                String.valueOf(exceededTimes)
                        );
                        // 获取列索引
                        int idIdx = cursor.getColumnIndex(DatabaseHelper.COLUMN_ID);
                        // 处理查询结果
                        while (cursor.moveToNext()) {
                            long id = cursor.getLong(idIdx);
                            ids.add(id);
                        }
                    } catch (Exception e) {
                        // On a query error, the ids collected before the failure are still passed
                        // to deleteEvents.
                        Logger2.error(TAG, "get exceeded ids error, ", e);
                    } finally {
                        IoUtils.closeQuietly(cursor);
                    }
                }
                Log.d(LogUtils.formatTag(TAG), "check db size,id size is "+ ids.size());
                EventCacheManager.deleteEvents(ids);
            }
            // Reschedules from dbSize, which deleteEvents has just re-read from the file if rows
            // were removed.
            EventCacheManager.checkDatabaseSize();
        } else {
            Log.e(LogUtils.formatTag(TAG), "check db size,dbFile is null!");
        }

    }
}
