/*
 * Implements the app usage stats queries on a Room database. It uses an ignoring insert that
 * returns the row id, a conditional update keyed by package name, a trim of old rows and a full
 * read. Each statement runs in its own transaction. upsertAll wraps the inherited insert-or-update
 * loop in an outer transaction so the whole batch commits together.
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

import kotlin.sequences.Sequence;

public final class AppUsageStatsDao_Impl extends AppUsageStatsDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertAdapter;
    public final SharedSQLiteStatement updateAdapter;
    public final SharedSQLiteStatement deleteOldAdapter;
    public final SharedSQLiteStatement deleteAllAdapter;

    public AppUsageStatsDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // With OR IGNORE, a conflicting insert writes nothing and insertAndReturnId yields
                // -1, which upsertAll uses to switch to an update.
                return "INSERT OR IGNORE INTO `app_usage_stats` (`package_name`,`screen_uptime`,`last_usage_timestamp`) VALUES (?,?,?)";
            }

            public void bind(SupportSQLiteStatement sqlstatement, AppUsageStats appUsageStats) {
                if (appUsageStats.packageName == null) {
                    sqlstatement.bindNull(1);
                } else {
                    sqlstatement.bindString(1, appUsageStats.packageName);
                }
                sqlstatement.bindLong(2, appUsageStats.screenUptime);
                sqlstatement.bindLong(3, appUsageStats.lastUsageTimestamp);
            }

            @Override
            public void bind(SupportSQLiteStatement sqlstatement, Object object) {
                bind(sqlstatement, (AppUsageStats) object);
            }
        };
        this.updateAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The same timestamp fills three placeholders. With a value of 0 the CASE keeps
                // the stored last_usage_timestamp, while screen_uptime is still replaced.
                return "UPDATE app_usage_stats SET screen_uptime=?, last_usage_timestamp=CASE WHEN ? is not null AND ? > 0 THEN ? ELSE last_usage_timestamp END WHERE package_name=?";
            }
        };
        this.deleteOldAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Trims by last_usage_timestamp value rather than by row, so packages that share a
                // kept timestamp all survive and more than N rows can remain.
                return "DELETE FROM app_usage_stats WHERE last_usage_timestamp NOT IN (SELECT last_usage_timestamp FROM app_usage_stats ORDER BY last_usage_timestamp DESC LIMIT ?)";
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM app_usage_stats";
            }
        };
    }

    @Override
    public Long insertIgnore(AppUsageStats appUsageStats) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long rowId = insertAdapter.insertAndReturnId(appUsageStats);
            database.setTransactionSuccessful();
            return Long.valueOf(rowId);
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsertAll(Sequence<AppUsageStats> statsSequence) {
        // The inner transactions of insertIgnore, updateUptime and deleteOldest nest inside this
        // one, so the inserts, updates and trim commit or roll back as a unit.
        database.beginTransaction();
        try {
            super.upsertAll(statsSequence);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateUptime(String packageName, long screenUptime, long lastUsageTimestamp) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = updateAdapter.acquire();
        // Positions 2 to 4 all take lastUsageTimestamp because the query's CASE both tests and
        // assigns it.
        statement.bindLong(1, screenUptime);
        statement.bindLong(2, lastUsageTimestamp);
        statement.bindLong(3, lastUsageTimestamp);
        statement.bindLong(4, lastUsageTimestamp);
        // A null package binds SQL NULL, and package_name=NULL matches no row, so the update
        // changes nothing.
        if (packageName == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, packageName);
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateAdapter.release(statement);
        }
    }

    @Override
    public void deleteOldest(int i) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteOldAdapter.acquire();
        statement.bindLong(1, i);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteOldAdapter.release(statement);
        }
    }

    @Override
    public List getAll() {
        // No ORDER BY, so the returned order is not defined.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_usage_stats", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package_name");
            int screenUptimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "screen_uptime");
            int lastUsageTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_usage_timestamp");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                long screenUptime = cursor.getLong(screenUptimeIndex);
                long lastUsageTimestamp = cursor.getLong(lastUsageTimestampIndex);
                arrayList.add(new AppUsageStats(packageName, screenUptime, lastUsageTimestamp));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }
}
