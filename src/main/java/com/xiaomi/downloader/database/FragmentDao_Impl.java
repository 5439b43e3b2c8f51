/*
 * Stores download fragments in the Fragment table of the given RoomDatabase. Each fragment is a
 * byte range of a task, with its current position, a status string, a reason code and a timestamp.
 * Every write runs inside a transaction that is marked successful only after the statement
 * finishes, so if the statement throws, endTransaction rolls it back. Fixed write statements are
 * built once in the constructor, borrowed with acquire and handed back with release. Each read
 * takes a pooled RoomSQLiteQuery, binds the ids and copies every cursor row into a new Fragment.
 * Bulk SQL updates move 'downloading' rows (and, for all tasks, 'connecting' rows) to 'paused',
 * and the read queries pick rows by these same status strings.
 */
package com.xiaomi.downloader.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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

public final class FragmentDao_Impl implements FragmentDao {
    /**
     * Database that owns the connection, the transactions and the statement caches used by every
     * member below.
     */
    private final RoomDatabase __db;

    /**
     * Writes a whole Fragment with INSERT OR REPLACE; only insertOrReplaceFragment uses it.
     */
    private final EntityInsertionAdapter<Fragment> __insertionAdapterOfFragment;

    /**
     * Rewrites every column of the row matched by fragmentId; only updateFragment uses it.
     */
    private final EntityDeletionOrUpdateAdapter<Fragment> __updateAdapterOfFragment;

    /**
     * Reusable statement that pauses one task's downloading fragments. Each acquire is paired with
     * a release, so later calls can reuse the compiled statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfPauseDownloadingFragment;

    /**
     * Reusable statement that pauses downloading and connecting fragments across all tasks.
     */
    private final SharedSQLiteStatement __preparedStmtOfAmendFragmentDownloading;

    /**
     * Reusable statement that deletes every fragment of one task.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * Reusable statement that empties the whole Fragment table.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Only creates the adapters and shared statements; each one's createQuery is called later,
     * when its statement is first compiled.
     */
    public FragmentDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFragment = new EntityInsertionAdapter<Fragment>(__db) {
            @Override
            public String createQuery() {
                // The placeholders follow the column order. The second one goes through nullif(?,
                // 0), so a fragmentId of 0 is written as NULL. For an integer primary key, SQLite
                // then picks a fresh rowid, and insertAndReturnId reports it. OR REPLACE deletes
                // any existing row that clashes on a key or unique constraint and writes this one
                // in its place.
                return "INSERT OR REPLACE INTO `Fragment` (`taskId`,`fragmentId`,`startPosition`,`endPosition`,`currentPosition`,`status`,`reason`,`lastModifyTimeStamp`) VALUES (?,nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Fragment entity) {
                // Bind indexes 1 to 8 must match the column list above. Reordering one without the
                // other would silently store values in the wrong columns.
                statement.bindLong(1, entity.getTaskId());
                statement.bindLong(2, entity.getFragmentId());
                statement.bindLong(3, entity.getStartPosition());
                statement.bindLong(4, entity.getEndPosition());
                statement.bindLong(5, entity.getCurrentPosition());
                // Status is the only nullable field bound here; a null status is stored as SQL
                // NULL, not as a string.
                if (entity.getStatus() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getStatus());
                }
                statement.bindLong(7, entity.getReason());
                statement.bindLong(8, entity.getLastModifyTimeStamp());
            }
        };
        this.__updateAdapterOfFragment = new EntityDeletionOrUpdateAdapter<Fragment>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure throw and undo this statement. The WHERE
                // clause matches on fragmentId alone, so a fragment whose id is not in the table
                // updates nothing and raises no error.
                return "UPDATE OR ABORT `Fragment` SET `taskId` = ?,`fragmentId` = ?,`startPosition` = ?,`endPosition` = ?,`currentPosition` = ?,`status` = ?,`reason` = ?,`lastModifyTimeStamp` = ? WHERE `fragmentId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Fragment entity) {
                // Indexes 1 to 8 fill the SET list in column order. Index 9 binds the fragmentId
                // again for the WHERE clause, so the key written and the key looked up are the
                // same value.
                statement.bindLong(1, entity.getTaskId());
                statement.bindLong(2, entity.getFragmentId());
                statement.bindLong(3, entity.getStartPosition());
                statement.bindLong(4, entity.getEndPosition());
                statement.bindLong(5, entity.getCurrentPosition());
                if (entity.getStatus() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getStatus());
                }
                statement.bindLong(7, entity.getReason());
                statement.bindLong(8, entity.getLastModifyTimeStamp());
                statement.bindLong(9, entity.getFragmentId());
            }
        };
        this.__preparedStmtOfPauseDownloadingFragment = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Changes only rows of the given task whose status is exactly 'downloading'. Rows
                // in 'connecting', 'pending' or any other state keep their status.
                final String _query = "update Fragment set status = 'paused' where taskId = ? and status = 'downloading'";
                return _query;
            }
        };
        this.__preparedStmtOfAmendFragmentDownloading = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Applies to every task at once. Both 'downloading' and 'connecting' rows become
                // 'paused', while 'pending', 'failed', 'successful' and any other status stay as
                // they are.
                final String _query = "update Fragment set status = 'paused' where status = 'downloading' or status = 'connecting'";
                return _query;
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from Fragment where taskId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from Fragment";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because every column maps straight to a long, int or String and needs
     * no type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insertOrReplaceFragment(final Fragment fragment) {
        // The insert runs in its own transaction. The returned id is the rowid of the written row,
        // or -1 if the insert fails without throwing.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfFragment.insertAndReturnId(fragment);
            // This comes after the write and before the return, so an exception from the insert
            // skips it and the finally block rolls back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateFragment(final Fragment fragment) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the entity, runs the update and returns a row count that is discarded
            // here, so callers cannot tell whether any row matched.
            __updateAdapterOfFragment.handle(fragment);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void pauseDownloadingFragment(final long taskId) {
        __db.assertNotSuspendingTransaction();
        // The task id is bound before the transaction starts. Release runs after endTransaction in
        // the finally block, so the statement is handed back even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfPauseDownloadingFragment.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, taskId);
        __db.beginTransaction();
        try {
            // The count of changed rows is ignored, so pausing a task with no downloading
            // fragments quietly does nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfPauseDownloadingFragment.release(_stmt);
        }
    }

    @Override
    public void amendFragmentDownloading() {
        __db.assertNotSuspendingTransaction();
        // No parameters to bind. Until this runs, rows left in 'downloading' or 'connecting' are
        // never returned by get1st2StartFragment.
        final SupportSQLiteStatement _stmt = __preparedStmtOfAmendFragmentDownloading.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfAmendFragmentDownloading.release(_stmt);
        }
    }

    @Override
    public void delete(final long taskId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, taskId);
        __db.beginTransaction();
        try {
            // Only the Fragment table is changed; Header rows with the same taskId stay until
            // HeaderDao.delete runs for that task.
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
            // Deletes fragments of every task in one statement, inside the same
            // commit-or-roll-back pattern as the other writes.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<Fragment> getFragmentList(final long taskId) {
        // There is no ORDER BY, so the list order is not guaranteed; only get1st2StartFragment and
        // getUnCompleteFragment sort by fragmentId.
        final String _sql = "select * from Fragment where taskId = ?";
        // Takes a pooled query with one bind slot; the finally block below hands it back with
        // release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskId);
        __db.assertNotSuspendingTransaction();
        // The false argument means the cursor is not copied into memory first, so it stays open on
        // the database until the finally block closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws here instead of filling the wrong field.
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfFragmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "fragmentId");
            final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
            final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
            final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPosition");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
            final int _cursorIndexOfLastModifyTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTimeStamp");
            // The list is sized from the row count. A task with no fragments gives an empty list,
            // never null.
            final List<Fragment> _result = new ArrayList<Fragment>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Fragment _item;
                _item = new Fragment();
                final long _tmpTaskId;
                _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                _item.setTaskId(_tmpTaskId);
                final long _tmpFragmentId;
                _tmpFragmentId = _cursor.getLong(_cursorIndexOfFragmentId);
                _item.setFragmentId(_tmpFragmentId);
                final long _tmpStartPosition;
                _tmpStartPosition = _cursor.getLong(_cursorIndexOfStartPosition);
                _item.setStartPosition(_tmpStartPosition);
                final long _tmpEndPosition;
                _tmpEndPosition = _cursor.getLong(_cursorIndexOfEndPosition);
                _item.setEndPosition(_tmpEndPosition);
                final long _tmpCurrentPosition;
                _tmpCurrentPosition = _cursor.getLong(_cursorIndexOfCurrentPosition);
                _item.setCurrentPosition(_tmpCurrentPosition);
                final String _tmpStatus;
                // Status is checked for NULL before it is read; the numeric columns are read with
                // getLong or getInt and no NULL check.
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _item.setStatus(_tmpStatus);
                final int _tmpReason;
                // Reason is the only column read as an int; all the other numbers are read as
                // longs.
                _tmpReason = _cursor.getInt(_cursorIndexOfReason);
                _item.setReason(_tmpReason);
                final long _tmpLastModifyTimeStamp;
                _tmpLastModifyTimeStamp = _cursor.getLong(_cursorIndexOfLastModifyTimeStamp);
                _item.setLastModifyTimeStamp(_tmpLastModifyTimeStamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Fragment getFragmentById(final long fragmentId, final long taskId) {
        // Both ids must match, so a fragmentId that belongs to another task gives null.
        final String _sql = "select * from Fragment where fragmentId = ? and taskId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fragmentId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfFragmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "fragmentId");
            final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
            final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
            final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPosition");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
            final int _cursorIndexOfLastModifyTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTimeStamp");
            final Fragment _result;
            // If moveToFirst finds no row, the result is null; if several rows matched, only the
            // first would be mapped.
            if(_cursor.moveToFirst()) {
                _result = new Fragment();
                final long _tmpTaskId;
                _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                _result.setTaskId(_tmpTaskId);
                final long _tmpFragmentId;
                _tmpFragmentId = _cursor.getLong(_cursorIndexOfFragmentId);
                _result.setFragmentId(_tmpFragmentId);
                final long _tmpStartPosition;
                _tmpStartPosition = _cursor.getLong(_cursorIndexOfStartPosition);
                _result.setStartPosition(_tmpStartPosition);
                final long _tmpEndPosition;
                _tmpEndPosition = _cursor.getLong(_cursorIndexOfEndPosition);
                _result.setEndPosition(_tmpEndPosition);
                final long _tmpCurrentPosition;
                _tmpCurrentPosition = _cursor.getLong(_cursorIndexOfCurrentPosition);
                _result.setCurrentPosition(_tmpCurrentPosition);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _result.setStatus(_tmpStatus);
                final int _tmpReason;
                _tmpReason = _cursor.getInt(_cursorIndexOfReason);
                _result.setReason(_tmpReason);
                final long _tmpLastModifyTimeStamp;
                _tmpLastModifyTimeStamp = _cursor.getLong(_cursorIndexOfLastModifyTimeStamp);
                _result.setLastModifyTimeStamp(_tmpLastModifyTimeStamp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Fragment get1st2StartFragment(final long taskId) {
        // Picks the restartable fragment with the lowest fragmentId. For a task with fragment 3
        // 'downloading', 5 'paused' and 8 'failed', the result is 5. A row with a NULL status
        // never matches, because comparing NULL gives no true result. Returns null when no
        // fragment of the task is pending, paused or failed.
        final String _sql = "select * from Fragment where taskId = ? and (status = 'pending' or status = 'paused' or status = 'failed') order by fragmentId asc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfFragmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "fragmentId");
            final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
            final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
            final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPosition");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
            final int _cursorIndexOfLastModifyTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTimeStamp");
            final Fragment _result;
            if(_cursor.moveToFirst()) {
                _result = new Fragment();
                final long _tmpTaskId;
                _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                _result.setTaskId(_tmpTaskId);
                final long _tmpFragmentId;
                _tmpFragmentId = _cursor.getLong(_cursorIndexOfFragmentId);
                _result.setFragmentId(_tmpFragmentId);
                final long _tmpStartPosition;
                _tmpStartPosition = _cursor.getLong(_cursorIndexOfStartPosition);
                _result.setStartPosition(_tmpStartPosition);
                final long _tmpEndPosition;
                _tmpEndPosition = _cursor.getLong(_cursorIndexOfEndPosition);
                _result.setEndPosition(_tmpEndPosition);
                final long _tmpCurrentPosition;
                _tmpCurrentPosition = _cursor.getLong(_cursorIndexOfCurrentPosition);
                _result.setCurrentPosition(_tmpCurrentPosition);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _result.setStatus(_tmpStatus);
                final int _tmpReason;
                _tmpReason = _cursor.getInt(_cursorIndexOfReason);
                _result.setReason(_tmpReason);
                final long _tmpLastModifyTimeStamp;
                _tmpLastModifyTimeStamp = _cursor.getLong(_cursorIndexOfLastModifyTimeStamp);
                _result.setLastModifyTimeStamp(_tmpLastModifyTimeStamp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Fragment> getUnCompleteFragment(final long taskId) {
        // Every status except 'successful' counts, including 'downloading' and 'connecting'. A
        // NULL status is left out, because NULL != 'successful' is not true. For example,
        // fragments 1 'successful', 2 'paused' and 4 'downloading' give [2, 4], in that order.
        final String _sql = "select * from Fragment where taskId = ? and status != 'successful' order by fragmentId asc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfFragmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "fragmentId");
            final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
            final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
            final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPosition");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
            final int _cursorIndexOfLastModifyTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTimeStamp");
            // A task whose fragments are all successful yields an empty list, not null.
            final List<Fragment> _result = new ArrayList<Fragment>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Fragment _item;
                _item = new Fragment();
                final long _tmpTaskId;
                _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                _item.setTaskId(_tmpTaskId);
                final long _tmpFragmentId;
                _tmpFragmentId = _cursor.getLong(_cursorIndexOfFragmentId);
                _item.setFragmentId(_tmpFragmentId);
                final long _tmpStartPosition;
                _tmpStartPosition = _cursor.getLong(_cursorIndexOfStartPosition);
                _item.setStartPosition(_tmpStartPosition);
                final long _tmpEndPosition;
                _tmpEndPosition = _cursor.getLong(_cursorIndexOfEndPosition);
                _item.setEndPosition(_tmpEndPosition);
                final long _tmpCurrentPosition;
                _tmpCurrentPosition = _cursor.getLong(_cursorIndexOfCurrentPosition);
                _item.setCurrentPosition(_tmpCurrentPosition);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _item.setStatus(_tmpStatus);
                final int _tmpReason;
                _tmpReason = _cursor.getInt(_cursorIndexOfReason);
                _item.setReason(_tmpReason);
                final long _tmpLastModifyTimeStamp;
                _tmpLastModifyTimeStamp = _cursor.getLong(_cursorIndexOfLastModifyTimeStamp);
                _item.setLastModifyTimeStamp(_tmpLastModifyTimeStamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Fragment> getAllFragment() {
        // Reads every fragment of every task, so the query has zero bind slots; there is no ORDER
        // BY, so the row order is unspecified.
        final String _sql = "select * from Fragment";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfFragmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "fragmentId");
            final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
            final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
            final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPosition");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
            final int _cursorIndexOfLastModifyTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTimeStamp");
            // Rows are mapped exactly as in getFragmentList, with only status allowed to come back
            // null.
            final List<Fragment> _result = new ArrayList<Fragment>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Fragment _item;
                _item = new Fragment();
                final long _tmpTaskId;
                _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                _item.setTaskId(_tmpTaskId);
                final long _tmpFragmentId;
                _tmpFragmentId = _cursor.getLong(_cursorIndexOfFragmentId);
                _item.setFragmentId(_tmpFragmentId);
                final long _tmpStartPosition;
                _tmpStartPosition = _cursor.getLong(_cursorIndexOfStartPosition);
                _item.setStartPosition(_tmpStartPosition);
                final long _tmpEndPosition;
                _tmpEndPosition = _cursor.getLong(_cursorIndexOfEndPosition);
                _item.setEndPosition(_tmpEndPosition);
                final long _tmpCurrentPosition;
                _tmpCurrentPosition = _cursor.getLong(_cursorIndexOfCurrentPosition);
                _item.setCurrentPosition(_tmpCurrentPosition);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _item.setStatus(_tmpStatus);
                final int _tmpReason;
                _tmpReason = _cursor.getInt(_cursorIndexOfReason);
                _item.setReason(_tmpReason);
                final long _tmpLastModifyTimeStamp;
                _tmpLastModifyTimeStamp = _cursor.getLong(_cursorIndexOfLastModifyTimeStamp);
                _item.setLastModifyTimeStamp(_tmpLastModifyTimeStamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the pooled query are freed even if building a Fragment throws.
            _cursor.close();
            _statement.release();
        }
    }
}
