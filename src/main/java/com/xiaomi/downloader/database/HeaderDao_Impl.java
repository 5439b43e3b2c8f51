/*
 * Stores string name/value pairs per task id in the Header table of the given RoomDatabase.
 * insertOrReplaceHeader writes one pair in its own transaction. delete and deleteAll remove pairs
 * through shared statements that are borrowed, run inside a transaction and handed back in a
 * finally block. getHeaders reads back every pair of one task.
 */
package com.xiaomi.downloader.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HeaderDao_Impl implements HeaderDao {
    private final RoomDatabase __db;

    /**
     * Writes one Header with INSERT OR REPLACE; whether an existing row is replaced depends on the
     * table's key or unique constraints.
     */
    private final EntityInsertionAdapter<Header> __insertionAdapterOfHeader;

    /**
     * Reusable statement that deletes every header of one task.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * Reusable statement that empties the Header table.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public HeaderDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHeader = new EntityInsertionAdapter<Header>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Header` (`taskId`,`header`,`value`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Header entity) {
                // The bind order taskId, header, value matches the column list. A null header or
                // value is stored as SQL NULL.
                statement.bindLong(1, entity.getTaskId());
                if (entity.getHeader() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getHeader());
                }
                if (entity.getValue() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getValue());
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from Header where taskId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from Header";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because all three columns are a long or a String and need no type
     * converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insertOrReplaceHeader(final Header header) {
        // The insert runs in its own transaction and returns the rowid of the written row, or -1
        // if the insert fails without throwing.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfHeader.insertAndReturnId(header);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final long taskId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // The task id is bound before the transaction. Release follows endTransaction in the
        // finally block, so the statement is handed back even if the delete throws.
        _stmt.bindLong(_argIndex, taskId);
        __db.beginTransaction();
        try {
            // Removes every header of the task and ignores the deleted-row count, so an unknown
            // task id quietly changes nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Clears headers of all tasks in one statement; a failure rolls back the whole delete.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<Header> getHeaders(final long taskId) {
        // There is no ORDER BY, so the headers come back in whatever order SQLite reads them; an
        // unknown task gives an empty list.
        final String _sql = "select * from Header where taskId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final List<Header> _result = new ArrayList<Header>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Header _item;
                final long _tmpTaskId;
                _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                final String _tmpHeader;
                // Both header and value are checked for NULL before reading, so either can come
                // back as null.
                if (_cursor.isNull(_cursorIndexOfHeader)) {
                    _tmpHeader = null;
                } else {
                    _tmpHeader = _cursor.getString(_cursorIndexOfHeader);
                }
                final String _tmpValue;
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(_cursorIndexOfValue);
                }
                // Header is built through its three-argument constructor once all columns are
                // read, unlike Fragment, which is filled through setters.
                _item = new Header(_tmpTaskId,_tmpHeader,_tmpValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
