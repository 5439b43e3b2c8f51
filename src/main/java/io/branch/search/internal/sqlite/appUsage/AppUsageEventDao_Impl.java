/*
 * Implements the app usage event queries on a Room database. It holds one insert adapter and
 * reusable delete statements that are prepared once in the constructor. Each write method opens
 * its own transaction and releases any shared statement in a finally block. The two read methods
 * map cursor rows back into AppUsageEvent objects column by column.
 */
package io.branch.search.internal.sqlite.appUsage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class AppUsageEventDao_Impl extends AppUsageEventDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertAdapter;
    public final SharedSQLiteStatement deleteOldAdapter;
    public final SharedSQLiteStatement deleteAllAdapter;

    public AppUsageEventDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // OR IGNORE drops rows that violate a table constraint without raising an error,
                // so duplicate events are skipped silently.
                return "INSERT OR IGNORE INTO `app_usage_event` (`package_name`,`timestamp`,`event_type`,`class_name`) VALUES (?,?,?,?)";
            }

            // Binding is 1-based and follows the column order in the INSERT; nullable strings need
            // bindNull because bindString rejects null.
            public void bind(SupportSQLiteStatement sqlstatement, AppUsageEvent appUsageEvent) {
                if (appUsageEvent.packageName == null) {
                    sqlstatement.bindNull(1);
                } else {
                    sqlstatement.bindString(1, appUsageEvent.packageName);
                }
                sqlstatement.bindLong(2, appUsageEvent.timestamp);
                sqlstatement.bindLong(3, appUsageEvent.eventType);
                if (appUsageEvent.className == null) {
                    sqlstatement.bindNull(4);
                } else {
                    sqlstatement.bindString(4, appUsageEvent.className);
                }
            }

            @Override
            public void bind(SupportSQLiteStatement sqlstatement, Object object) {
                bind(sqlstatement, (AppUsageEvent) object);
            }
        };
        this.deleteOldAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Keeps every row whose timestamp is among the newest N timestamp values. Ties can
                // keep extra rows: with timestamps 5,4,4,3 and N=2 the subquery yields 5 and 4, so
                // three rows survive and only 3 is deleted.
                return "DELETE FROM app_usage_event WHERE timestamp NOT IN (SELECT timestamp FROM app_usage_event ORDER BY timestamp DESC LIMIT ?)";
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM app_usage_event";
            }
        };
    }

    @Override
    public void insert(List list) {
        // Fails fast if called from inside a Room suspending transaction, where this blocking call
        // could deadlock.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole list is inserted in one transaction, so either every row is written or
            // none is.
            insertAdapter.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteOldest(int i) {
        database.assertNotSuspendingTransaction();
        // The shared statement is reused across calls; it must be released in finally even when
        // execution fails, or the next call builds a new one.
        SupportSQLiteStatement sqlstatement = deleteOldAdapter.acquire();
        sqlstatement.bindLong(1, i);
        database.beginTransaction();
        try {
            sqlstatement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteOldAdapter.release(sqlstatement);
        }
    }

    @Override
    public List getLatest(int i) {
        // The 1 declares one bind argument, which is filled with the row limit on the next line.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_usage_event ORDER BY timestamp DESC LIMIT ?", 1);
        query.bindLong(1, i);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            // Column indexes are looked up by name once, before the loop; a missing column throws
            // instead of reading a wrong slot.
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package_name");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int eventTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_type");
            int classNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "class_name");
            // Presizes the list to the cursor's row count, so adding rows never has to grow it.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                long timestamp = cursor.getLong(timestampIndex);
                long eventType = cursor.getLong(eventTypeIndex);
                arrayList.add(new AppUsageEvent(packageName, timestamp, eventType, cursor.isNull(classNameIndex) ? null : cursor.getString(classNameIndex)));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query returned to Room's pool even if mapping a row
            // throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public List getAll() {
        // There is no ORDER BY, so row order is whatever SQLite returns and callers must not rely
        // on it.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_usage_event", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package_name");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int eventTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_type");
            int classNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "class_name");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                long timestamp = cursor.getLong(timestampIndex);
                long eventType = cursor.getLong(eventTypeIndex);
                arrayList.add(new AppUsageEvent(packageName, timestamp, eventType, cursor.isNull(classNameIndex) ? null : cursor.getString(classNameIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        // This DAO needs no Room type converters.
        return Collections.EMPTY_LIST;
    }
}
