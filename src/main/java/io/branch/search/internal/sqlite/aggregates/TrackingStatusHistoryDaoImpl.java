/*
 * Implements the tracking-status history queries on a Room database. The two writes, insert and
 * removeLatest, each run inside their own transaction. The three reads, count, getLatest and
 * getAll, borrow a pooled RoomSQLiteQuery, run it through DBUtil.query, and close the cursor and
 * release the query in a finally block. Statements built once in the constructor are reused
 * through acquire and release.
 */
package io.branch.search.internal.sqlite.aggregates;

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

public final class TrackingStatusHistoryDaoImpl extends TrackingStatusHistoryDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter insert;
    public final SharedSQLiteStatement removeLatest;
    public final SharedSQLiteStatement spaceSaver;

    public TrackingStatusHistoryDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // The column order in the query fixes the bind positions: index 1 is status and index 2 is
        // timestamp, both bound as longs. OR REPLACE means a row that breaks a unique constraint
        // replaces the existing row instead of failing.
        this.insert = new EntityInsertionAdapter<HistoricalTrackingStatus>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tracking_status_history` (`status`,`timestamp`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement sqlStatement, HistoricalTrackingStatus historialRatingState) {
            	sqlStatement.bindLong(1, (long) historialRatingState.status);
            	sqlStatement.bindLong(2, historialRatingState.timestamp);
            }
        };
        this.removeLatest = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Deletes every row whose timestamp equals the table's maximum, so two rows
                // sharing the newest timestamp are both removed. On an empty table the subquery
                // yields NULL and no row matches.
                return "DELETE FROM tracking_status_history WHERE timestamp = (SELECT MAX(timestamp) FROM tracking_status_history)";
            }
        };
        this.spaceSaver = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM tracking_status_history";
            }
        };
    }

    /**
     * Returns an empty list because both columns are plain integers and need no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void insert(HistoricalTrackingStatus historialRatingState) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // row back.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.insert.insert((Object) historialRatingState);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int count() {
        int i = 0;
        // The query takes zero bind arguments. The count stays 0 if the cursor has no first row.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM tracking_status_history", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false);
        try {
            if (query.moveToFirst()) {
                i = query.getInt(0);
            }
            return i;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public void removeLatest() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.removeLatest.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The compiled statement goes back to its shared holder only after the transaction has
            // ended, so a later call can reuse it.
            this.removeLatest.release(acquire);
        }
    }

    @Override
    public HistoricalTrackingStatus getLatest() {
        HistoricalTrackingStatus historialRatingState;
        // Picks the single row with the largest timestamp, and returns null when the table is
        // empty.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM tracking_status_history ORDER BY timestamp DESC LIMIT 1", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false);
        try {
            // Looks up each column index by name; a missing column throws instead of reading the
            // wrong slot.
            int statusIndex = CursorUtil.getColumnIndexOrThrow(query, "status");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(query, "timestamp");
            if (query.moveToFirst()) {
                historialRatingState = new HistoricalTrackingStatus(query.getInt(statusIndex), query.getLong(timestampIndex));
            } else {
                historialRatingState = null;
            }
            return historialRatingState;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<HistoricalTrackingStatus> getAll() {
        // The query has no ORDER BY, so rows arrive in whatever order SQLite returns them. An
        // empty table gives an empty list, not null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM tracking_status_history", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false);
        try {
            int statusIndex = CursorUtil.getColumnIndexOrThrow(query, "status");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(query, "timestamp");
            // Sizes the list to the cursor's row count so it never has to grow while rows are
            // added.
            List<HistoricalTrackingStatus> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new HistoricalTrackingStatus(query.getInt(statusIndex), query.getLong(timestampIndex)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
