/*
 * Reads and writes rows of the `unlock_data` table (`date`, `unlock_timestamp`, `id`) through
 * Room's RoomDatabase for UnlockDataEntity values. The constructor builds every statement once: an
 * INSERT OR REPLACE adapter, three shared DELETE statements, and a plain INSERT paired with an
 * UPDATE-by-id for upserts. Each write method binds its values, runs inside a transaction, and
 * commits only if it reaches setTransactionSuccessful. If anything throws first, endTransaction
 * runs without that mark. Each read method runs a one-off query and builds one UnlockDataEntity
 * per cursor row. Every public method calls assertNotSuspendingTransaction before touching the
 * database.
 */
package com.mi.globalminusscreen.database.dao.screentime;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mi.selletec.ui.globalsearch.settings.LogUtils2;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.text.r_2;

import sqlite.SqlStatement;

import app.unlock.UnlockDataEntity;

public final class UnlockDao_Impl implements UnlockDao {

    /**
     * The single database handle behind every adapter and statement below, and the object whose
     * transaction calls bracket each write.
     */
    private final RoomDatabase __db;
    /**
     * Used by both insertOrReplaceUnlockData and batchInsertOrReplaceUnlockData, so a row that
     * conflicts with an existing one is replaced rather than rejected.
     */
    private final EntityInsertionAdapter<UnlockDataEntity> __insertionAdapterOfUnlockDataEntity;
    /**
     * Shared statements are compiled once and taken with acquire and given back with release on
     * each delete call, so their SQL is fixed and only the bound arguments change.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteUnlockUsageNotIn;

    private final SharedSQLiteStatement __preparedStmtOfDeleteUnlockDataOldThan;

    private final SharedSQLiteStatement __preparedStmtOfDeleteUnlockDataInPeriod;

    private final EntityUpsertionAdapter<UnlockDataEntity> __upsertionAdapterOfUnlockDataEntity;

    public UnlockDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfUnlockDataEntity = new EntityInsertionAdapter<UnlockDataEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                MethodRecorder.i(16000);
                MethodRecorder.o(16000);
                // nullif(?, 0) turns an entityId of 0 into NULL, so a not-yet-saved entity is
                // written with a NULL id instead of the literal 0.
                return "INSERT OR REPLACE INTO `unlock_data` (`date`,`unlock_timestamp`,`id`) VALUES (?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SqlStatement statement, UnlockDataEntity unlockDataEntity) {
                MethodRecorder.i(16001);
                statement.bindLong(1, unlockDataEntity.getDate());
                statement.bindLong(2, unlockDataEntity.getUnlockTimeStamp());
                MethodRecorder.i(3975);
                MethodRecorder.o(3975);
                // The id is bound last to fill the nullif placeholder, the third `?` in the column
                // order date, unlock_timestamp, id.
                statement.bindLong(3, unlockDataEntity.entityId);
                MethodRecorder.o(16001);
            }
        };
        this.__preparedStmtOfDeleteUnlockUsageNotIn = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                MethodRecorder.i(15999);
                MethodRecorder.o(15999);
                // Keeps only the half-open range [startDate, endDate): with 10 and 20, rows dated
                // 9 and 20 are deleted while 10 and 19 survive.
                return "DELETE FROM unlock_data WHERE date < (?) OR date >= (?)";
            }
        };
        this.__preparedStmtOfDeleteUnlockDataOldThan = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                MethodRecorder.i(16014);
                MethodRecorder.o(16014);
                // Strictly older only: a row whose date equals the argument is kept.
                return "DELETE FROM unlock_data WHERE date < (?)";
            }
        };
        this.__preparedStmtOfDeleteUnlockDataInPeriod = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                MethodRecorder.i(16029);
                MethodRecorder.o(16029);
                // Both ends inclusive, unlike the NotIn statement: with 10 and 20, rows dated 10
                // through 20 are all removed.
                return "DELETE FROM unlock_data WHERE date >= (?) AND date <= (?)";
            }
        };
        this.__upsertionAdapterOfUnlockDataEntity = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<UnlockDataEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                MethodRecorder.i(16012);
                MethodRecorder.o(16012);
                // A plain INSERT without OR REPLACE, so a clash with an existing row raises
                // SQLiteConstraintException instead of silently replacing it, which
                // upsertUnlockData relies on.
                return "INSERT INTO `unlock_data` (`date`,`unlock_timestamp`,`id`) VALUES (?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SqlStatement statement, UnlockDataEntity unlockDataEntity) {
                MethodRecorder.i(16013);
                statement.bindLong(1, unlockDataEntity.getDate());
                statement.bindLong(2, unlockDataEntity.getUnlockTimeStamp());
                MethodRecorder.i(3975);
                MethodRecorder.o(3975);
                statement.bindLong(3, unlockDataEntity.entityId);
                MethodRecorder.o(16013);
            }
        }, new EntityDeletionOrUpdateAdapter<UnlockDataEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                MethodRecorder.i(16027);
                MethodRecorder.o(16027);
                // Matches the row by id, so the update path only changes a row whose id equals the
                // entity's entityId.
                return "UPDATE `unlock_data` SET `date` = ?,`unlock_timestamp` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SqlStatement statement, UnlockDataEntity unlockDataEntity) {
                MethodRecorder.i(16028);
                statement.bindLong(1, unlockDataEntity.getDate());
                statement.bindLong(2, unlockDataEntity.getUnlockTimeStamp());
                MethodRecorder.i(3975);
                MethodRecorder.o(3975);
                // The same id fills both SET `id` and WHERE `id`, leaving the matched row's id
                // unchanged while date and timestamp are overwritten.
                int entityId = unlockDataEntity.entityId;
                statement.bindLong(3, entityId);
                MethodRecorder.i(3975);
                MethodRecorder.o(3975);
                statement.bindLong(4, entityId);
                MethodRecorder.o(16028);
            }
        });
    }

    public static List<Class<?>> getRequiredConverters() {
        MethodRecorder.i(16024);
        // No type converters are needed because every column is bound and read as a plain long or
        // int.
        List<Class<?>> emptyList = Collections.emptyList();
        MethodRecorder.o(16024);
        return emptyList;
    }

    @Override
    public void batchInsertOrReplaceUnlockData(List<UnlockDataEntity> list) {
        MethodRecorder.i(16016);
        this.__db.assertNotSuspendingTransaction();
        // Without setTransactionSuccessful, endTransaction rolls the work back instead of
        // committing it.
        this.__db.beginTransaction();
        try {
            // The whole list is inserted inside this one transaction, so an exception part-way
            // leaves none of the list committed. An empty list commits nothing.
            this.__insertionAdapterOfUnlockDataEntity.insert((Iterable<? extends UnlockDataEntity>) list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            MethodRecorder.o(16016);
        }
    }

    @Override
    public void deleteUnlockDataInPeriod(long startDate, long endDate) {
        MethodRecorder.i(16017);
        this.__db.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction starts; the statement is only executed inside
        // it.
        SqlStatement statement = this.__preparedStmtOfDeleteUnlockDataInPeriod.acquire();
        statement.bindLong(1, startDate);
        statement.bindLong(2, endDate);
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Release sits in finally so the shared statement is handed back even when the delete
            // throws, leaving it ready for the next call.
            this.__preparedStmtOfDeleteUnlockDataInPeriod.release(statement);
            MethodRecorder.o(16017);
        }
    }

    @Override
    public void deleteUnlockDataOldThan(long date) {
        MethodRecorder.i(16018);
        this.__db.assertNotSuspendingTransaction();
        SqlStatement statement = this.__preparedStmtOfDeleteUnlockDataOldThan.acquire();
        statement.bindLong(1, date);
        this.__db.beginTransaction();
        try {
            // Example: with date 100, rows dated 99 and below go, while 100 and above stay.
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteUnlockDataOldThan.release(statement);
            MethodRecorder.o(16018);
        }
    }

    @Override
    public void deleteUnlockUsageNotIn(long startDate, long endDate) {
        MethodRecorder.i(16019);
        this.__db.assertNotSuspendingTransaction();
        SqlStatement statement = this.__preparedStmtOfDeleteUnlockUsageNotIn.acquire();
        // startDate fills `date < (?)` and endDate fills `date >= (?)`; swapping them would delete
        // a different set of rows.
        statement.bindLong(1, startDate);
        statement.bindLong(2, endDate);
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteUnlockUsageNotIn.release(statement);
            MethodRecorder.o(16019);
        }
    }

    @Override
    public boolean existUnlockUsage(long date) {
        MethodRecorder.i(16023);
        boolean z = false;
        RoomSQLiteQuery query = RoomSQLiteQuery.a(1, "SELECT EXISTS(SELECT 1 FROM unlock_data WHERE date = (?))");
        query.bindLong(1, date);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false);
        try {
            // EXISTS yields a single row holding 0 or 1; z stays false if the cursor is empty or
            // the value is 0.
            if (cursor.moveToFirst()) {
                if (cursor.getInt(0) != 0) {
                    z = true;
                }
            }
            return z;
        } finally {
            LogUtils2.closeCursorAndRelease(cursor, query, 16023);
        }
    }

    @Override
    public List<UnlockDataEntity> getUnlockDataByDate(long date) {
        MethodRecorder.i(16021);
        // Rows come back in ascending id order. No match gives an empty list, never
        // null.
        RoomSQLiteQuery query = RoomSQLiteQuery.a(1, "SELECT * FROM unlock_data WHERE date = (?) ORDER BY id ASC");
        query.bindLong(1, date);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false);
        try {
            int dateIndex = CursorUtil.b(cursor, "date");
            int unlockTimestampIndex = CursorUtil.b(cursor, "unlock_timestamp");
            int idIndex = CursorUtil.b(cursor, "id");
            // Sized from the cursor's row count so the list does not grow while the loop adds
            // rows.
            ArrayList<UnlockDataEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The id column is read with getInt, matching the int entityId, while date and
                // timestamp are read as longs.
                arrayList.add(new UnlockDataEntity(cursor.getLong(dateIndex), cursor.getLong(unlockTimestampIndex), cursor.getInt(idIndex)));
            }
            return arrayList;
        } finally {
            LogUtils2.closeCursorAndRelease(cursor, query, 16021);
        }
    }

    @Override
    public List<UnlockDataEntity> getUnlockDataInPeriod(long startTime, long endTime) {
        MethodRecorder.i(16022);
        // Both ends are inclusive; rows come back in ascending id order.
        RoomSQLiteQuery query = RoomSQLiteQuery.a(2, "SELECT * FROM unlock_data WHERE date >= (?) AND date <= (?) ORDER BY id ASC");
        // Example: startTime 10 and endTime 20 return rows dated 10, 15 and 20 together, sorted by
        // id rather than by date.
        query.bindLong(1, startTime);
        query.bindLong(2, endTime);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false);
        try {
            int dateIndex = CursorUtil.b(cursor, "date");
            int unlockTimestampIndex = CursorUtil.b(cursor, "unlock_timestamp");
            int idIndex = CursorUtil.b(cursor, "id");
            ArrayList<UnlockDataEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new UnlockDataEntity(cursor.getLong(dateIndex), cursor.getLong(unlockTimestampIndex), cursor.getInt(idIndex)));
            }
            return arrayList;
        } finally {
            LogUtils2.closeCursorAndRelease(cursor, query, 16022);
        }
    }

    @Override
    public void insertOrReplaceUnlockData(UnlockDataEntity unlockDataEntity) {
        MethodRecorder.i(16015);
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // A single entity gets the same replace-on-conflict behaviour as the batch method,
            // wrapped in its own transaction.
            this.__insertionAdapterOfUnlockDataEntity.insert(unlockDataEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            MethodRecorder.o(16015);
        }
    }

    @Override
    public void upsertUnlockData(UnlockDataEntity unlockDataEntity) {
        MethodRecorder.i(16020);
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            EntityUpsertionAdapter<UnlockDataEntity> upsertionAdapter = this.__upsertionAdapterOfUnlockDataEntity;
            try {
                // The plain INSERT is tried first; only its constraint failure leads to the update
                // path.
                upsertionAdapter.a.insert(unlockDataEntity);
            } catch (SQLiteConstraintException e) {
                String message = e.getMessage();
                // With no message there is nothing to check for a key conflict, so the exception
                // is rethrown unchanged.
                if (message == null) {
                    throw e;
                }
                // Only a unique or primary key conflict falls back to an update
                if (!r_2.n0(message, "unique", true) && !r_2.n0(message, "2067", false)
                        && !r_2.n0(message, "1555", false)) {
                    throw e;
                }
                // The entity is written again through the UPDATE, which finds the existing row by
                // its id.
                upsertionAdapter.b.handle(unlockDataEntity);
            }
            // Reached after either a successful insert or the update fallback, so both paths
            // commit in the same single transaction. Any rethrown exception skips this line and
            // the work is rolled back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            MethodRecorder.o(16020);
        }
    }
}
