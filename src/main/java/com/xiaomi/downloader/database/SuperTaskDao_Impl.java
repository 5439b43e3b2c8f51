/*
 * Stores download task records in a SQLite table named SuperTask through a Room database handle,
 * copying each row to and from a SuperTask object field by field. The constructor builds one
 * insert adapter, one update adapter and four reusable write statements, which the write methods
 * acquire, bind, execute and release. Each write method runs inside a begin, mark-successful, end
 * transaction, so a failure before the mark rolls the change back. Each read method runs a select,
 * resolves column positions by name, and builds a new SuperTask per row. The status strings
 * 'downloading', 'connecting', 'paused', 'failed', 'waiting' and 'successful' decide which rows
 * each query returns, and amendTaskDownloading moves rows from the first two into 'paused'.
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

/**
 * Implements every SuperTaskDao operation as a blocking call on the caller's thread, since nothing
 * here switches threads. Room's own checks inside query and beginTransaction may reject calls made
 * on the main thread unless the database was built to allow them, so callers choose a background
 * thread.
 */
public final class SuperTaskDao_Impl implements SuperTaskDao {
  /**
   * One database handle serves both adapters, all four shared statements and every query. Each
   * write pairs beginTransaction with endTransaction inside a single method call on the same
   * thread, so no transaction stays open between calls.
   */
  private final RoomDatabase __db;

  /**
   * Binds a whole SuperTask as one row for the INSERT OR REPLACE below. It is built once and
   * reused on each insertOrReplaceTask call, which keeps the compiled insert cached instead of
   * preparing it again.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSuperTask;

  /**
   * Rewrites every column of the row whose taskId matches the entity's. Only updateTask uses it,
   * through handle, and rows are matched by taskId alone, not by uri or any other column.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSuperTask;

  /**
   * Each shared statement caches one compiled statement. acquire hands out the cached copy when it
   * is free, and release must follow every acquire so a later call can reuse it. The methods below
   * release in a finally block so that an exception does not keep the statement checked out.
   */
  private final SharedSQLiteStatement __preparedStmtOfAmendTaskDownloading;

  /**
   * Delete keyed on taskId. Its single placeholder is bound on every call before execution, so a
   * value bound for an earlier id cannot carry over into the next delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Takes no arguments and empties the table. deleteAll is its only user.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Has two placeholders, the new status first and the taskId second. updateStatus binds them in
   * that order.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  /**
   * Only creates adapter objects, each with its SQL in createQuery. A shared statement asks
   * createQuery for its text when it first compiles, so building this object runs no SQL.
   */
  public SuperTaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSuperTask = new EntityInsertionAdapter<SuperTask>(__db) {
      @Override
      public String createQuery() {
        // The 17 placeholders line up with the bind indices below. OR REPLACE means a row that
        // clashes on a unique or primary key constraint is deleted and this one is written in its
        // place. The last value goes through nullif(?, 0), so a task whose taskId is still 0 is
        // written with NULL there, which lets SQLite pick the next row id when taskId is an
        // integer primary key. A task with id 42 is written as 42 and can replace an existing row
        // 42.
        return "INSERT OR REPLACE INTO `SuperTask` (`uri`,`localFileUri`,`allowedOverMetered`,`mimeType`,`totalBytes`,`currentBytes`,`notificationVisibility`,`fileIconUri`,`title`,`description`,`packageName`,`status`,`reason`,`pausedByUser`,`visibleInDownloadsUi`,`lastModifyTimeStamp`,`taskId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      // Placeholder numbers follow the column list in createQuery exactly. Adding or reordering a
      // column means renumbering here, in the update adapter's bind, and in the column lookups of
      // every read method.
      @Override
      public void bind(SupportSQLiteStatement statement, SuperTask entity) {
        if (entity.getUri() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUri());
        }
        if (entity.getLocalFileUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLocalFileUri());
        }
        final int _tmp;
        // Booleans are stored as integers, with true written as 1 and false as 0. The
        // visibleInDownloadsUi = 1 and pausedByUser = 0 filters in the queries compare against
        // exactly these values.
        _tmp = entity.getAllowedOverMetered() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (entity.getMimeType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMimeType());
        }
        // totalBytes, currentBytes and lastModifyTimeStamp are primitive longs, so they always
        // bind a number and never NULL. Nothing here checks them against each other, so
        // currentBytes is written even when it exceeds totalBytes.
        statement.bindLong(5, entity.getTotalBytes());
        statement.bindLong(6, entity.getCurrentBytes());
        final int _tmp_1;
        _tmp_1 = entity.getNotificationVisibility() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        if (entity.getFileIconUri() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getFileIconUri());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getTitle());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDescription());
        }
        if (entity.getPackageName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getPackageName());
        }
        // A null status is stored as NULL. No status filter in this class matches NULL, not even
        // status != 'successful', so such a row shows up only through getAllTask and getTaskById.
        if (entity.getStatus() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getStatus());
        }
        // reason is a nullable Integer. The null test comes first because passing a null Integer
        // to bindLong would unbox it and throw NullPointerException. A reason of 3 binds as 3, and
        // a missing reason binds as NULL.
        if (entity.getReason() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getReason());
        }
        final int _tmp_2;
        _tmp_2 = entity.getPausedByUser() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.getVisibleInDownloadsUi() ? 1 : 0;
        statement.bindLong(15, _tmp_3);
        statement.bindLong(16, entity.getLastModifyTimeStamp());
        // Feeds the nullif(?, 0) at the end of the insert, so binding 0 here stores NULL in taskId
        // instead of 0.
        statement.bindLong(17, entity.getTaskId());
      }
    };
    this.__updateAdapterOfSuperTask = new EntityDeletionOrUpdateAdapter<SuperTask>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, taskId included, and limits the change to rows whose taskId equals
        // the 18th placeholder. OR REPLACE lets an update that would break a unique constraint
        // delete the clashing row instead of failing. Unlike the insert, this SQL has no nullif
        // around taskId.
        return "UPDATE OR REPLACE `SuperTask` SET `uri` = ?,`localFileUri` = ?,`allowedOverMetered` = ?,`mimeType` = ?,`totalBytes` = ?,`currentBytes` = ?,`notificationVisibility` = ?,`fileIconUri` = ?,`title` = ?,`description` = ?,`packageName` = ?,`status` = ?,`reason` = ?,`pausedByUser` = ?,`visibleInDownloadsUi` = ?,`lastModifyTimeStamp` = ?,`taskId` = ? WHERE `taskId` = ?";
      }

      // Binds the same 17 values in the same order as the insert adapter, plus an 18th for the
      // WHERE clause. Any change to one of the two bind methods has to be mirrored in the other.
      @Override
      public void bind(SupportSQLiteStatement statement, SuperTask entity) {
        if (entity.getUri() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUri());
        }
        if (entity.getLocalFileUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLocalFileUri());
        }
        final int _tmp;
        _tmp = entity.getAllowedOverMetered() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (entity.getMimeType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMimeType());
        }
        statement.bindLong(5, entity.getTotalBytes());
        statement.bindLong(6, entity.getCurrentBytes());
        final int _tmp_1;
        _tmp_1 = entity.getNotificationVisibility() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        if (entity.getFileIconUri() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getFileIconUri());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getTitle());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDescription());
        }
        if (entity.getPackageName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getPackageName());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getStatus());
        }
        if (entity.getReason() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getReason());
        }
        final int _tmp_2;
        _tmp_2 = entity.getPausedByUser() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.getVisibleInDownloadsUi() ? 1 : 0;
        statement.bindLong(15, _tmp_3);
        statement.bindLong(16, entity.getLastModifyTimeStamp());
        // The id is bound twice, once to the SET list and once to the WHERE clause, so the key is
        // rewritten with its own value. A task with id 7 updates row 7 and keeps id 7. A task with
        // id 0 matches only a row stored with taskId 0, and otherwise changes nothing.
        statement.bindLong(17, entity.getTaskId());
        statement.bindLong(18, entity.getTaskId());
      }
    };
    this.__preparedStmtOfAmendTaskDownloading = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Moves every task marked 'downloading' or 'connecting' to 'paused' in one statement. Only
        // status changes, and pausedByUser keeps its value, so rows that had pausedByUser 0 then
        // satisfy getInterruptTasks. getDownloadingTasks finds no rows afterwards until some
        // status is set to one of those two values again.
        final String _query = "update SuperTask set status = 'paused' where status = 'downloading' or status = 'connecting'";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A taskId that matches no row deletes nothing and raises no error.
        final String _query = "delete from SuperTask where taskId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row regardless of status.
        final String _query = "delete from SuperTask";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The status placeholder is first and the id is second, which is the order updateStatus
        // binds them.
        final String _query = "update SuperTask set status = ? where taskId = ?";
        return _query;
      }
    };
  }

  /**
   * Runs the pause-all statement in its own transaction. The statement is acquired before the
   * transaction begins and released only after endTransaction, so it returns to the shared slot
   * whether the update succeeds or throws.
   */
  @Override
  public void amendTaskDownloading() {
    // A Room check that throws IllegalStateException when this blocking call is reached from
    // inside a suspending Room transaction, instead of letting it run outside that transaction.
    // Every public method here starts with the same check.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAmendTaskDownloading.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows. The count is discarded, so callers
      // cannot tell how many tasks were paused, or whether any were.
      _stmt.executeUpdateDelete();
      // Marking the transaction successful is what makes the endTransaction below commit. If the
      // update throws first, this line is skipped and the change is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction comes before releasing the statement. Both sit in finally so they
      // also run when executeUpdateDelete throws, and the exception still reaches the caller.
      __db.endTransaction();
      __preparedStmtOfAmendTaskDownloading.release(_stmt);
    }
  }

  /**
   * Removes one task by id inside a transaction. The id is bound before beginTransaction, so the
   * transaction covers only the execution.
   */
  @Override
  public void delete(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // SQLite parameter indices start at 1, so the single placeholder is index 1. An id with no
    // matching row leaves the table unchanged.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Clears the whole table with the same acquire, transaction and release sequence as delete.
   * Afterwards every read method returns an empty list and getTaskById returns null.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Reads every row without ORDER BY, so list order is whatever SQLite returns and should not be
   * relied on. An empty table yields an empty list, never null.
   */
  @Override
  public List<SuperTask> getAllTask() {
    final String _sql = "select * from SuperTask";
    // Borrows a pooled query object sized for zero bind arguments. It goes back to the pool
    // through release in the finally block, and must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false tells DBUtil not to copy the result first, so rows are read from the live
    // cursor, which must be closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // IllegalArgumentException, so a table lacking any of these 17 columns fails here before any
      // task is built.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfLocalFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "localFileUri");
      final int _cursorIndexOfAllowedOverMetered = CursorUtil.getColumnIndexOrThrow(_cursor, "allowedOverMetered");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
      final int _cursorIndexOfCurrentBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBytes");
      final int _cursorIndexOfNotificationVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationVisibility");
      final int _cursorIndexOfFileIconUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileIconUri");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfPausedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "pausedByUser");
      final int _cursorIndexOfVisibleInDownloadsUi = CursorUtil.getColumnIndexOrThrow(_cursor, "visibleInDownloadsUi");
      final int _cursorIndexOfLastModifyTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTimeStamp");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      // The list is presized to the cursor's row count so it does not grow while rows are added.
      // With zero rows the loop below never runs and this empty list is returned.
      final List<SuperTask> _result = new ArrayList<SuperTask>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one, and the
      // call returns false after the last row.
      while (_cursor.moveToNext()) {
        final SuperTask _item;
        // A fresh SuperTask is built for each row and every field is set from the cursor, so the
        // returned items share no state with one another.
        _item = new SuperTask();
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        // Each setter takes its value from the index found by column name. The physical column
        // order of the table therefore does not matter to this mapping.
        _item.setUri(_tmpUri);
        final String _tmpLocalFileUri;
        if (_cursor.isNull(_cursorIndexOfLocalFileUri)) {
          _tmpLocalFileUri = null;
        } else {
          _tmpLocalFileUri = _cursor.getString(_cursorIndexOfLocalFileUri);
        }
        _item.setLocalFileUri(_tmpLocalFileUri);
        final boolean _tmpAllowedOverMetered;
        final int _tmp;
        // Any non-zero integer reads back as true, so a stored 1 gives true and 0 gives false.
        // This mirrors the 1 and 0 that both bind methods write.
        _tmp = _cursor.getInt(_cursorIndexOfAllowedOverMetered);
        _tmpAllowedOverMetered = _tmp != 0;
        _item.setAllowedOverMetered(_tmpAllowedOverMetered);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item.setMimeType(_tmpMimeType);
        final long _tmpTotalBytes;
        // The long columns are read without a null check because the insert and update adapters
        // always write a value for them.
        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
        _item.setTotalBytes(_tmpTotalBytes);
        final long _tmpCurrentBytes;
        _tmpCurrentBytes = _cursor.getLong(_cursorIndexOfCurrentBytes);
        _item.setCurrentBytes(_tmpCurrentBytes);
        final boolean _tmpNotificationVisibility;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNotificationVisibility);
        _tmpNotificationVisibility = _tmp_1 != 0;
        _item.setNotificationVisibility(_tmpNotificationVisibility);
        final String _tmpFileIconUri;
        if (_cursor.isNull(_cursorIndexOfFileIconUri)) {
          _tmpFileIconUri = null;
        } else {
          _tmpFileIconUri = _cursor.getString(_cursorIndexOfFileIconUri);
        }
        _item.setFileIconUri(_tmpFileIconUri);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _item.setPackageName(_tmpPackageName);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final Integer _tmpReason;
        // getInt alone cannot tell a stored NULL apart from a number, so isNull is tested first. A
        // row with no reason yields null, and a row with reason 0 yields 0, keeping the two cases
        // distinct.
        if (_cursor.isNull(_cursorIndexOfReason)) {
          _tmpReason = null;
        } else {
          _tmpReason = _cursor.getInt(_cursorIndexOfReason);
        }
        _item.setReason(_tmpReason);
        final boolean _tmpPausedByUser;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPausedByUser);
        _tmpPausedByUser = _tmp_2 != 0;
        _item.setPausedByUser(_tmpPausedByUser);
        final boolean _tmpVisibleInDownloadsUi;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVisibleInDownloadsUi);
        _tmpVisibleInDownloadsUi = _tmp_3 != 0;
        _item.setVisibleInDownloadsUi(_tmpVisibleInDownloadsUi);
        final long _tmpLastModifyTimeStamp;
        _tmpLastModifyTimeStamp = _cursor.getLong(_cursorIndexOfLastModifyTimeStamp);
        _item.setLastModifyTimeStamp(_tmpLastModifyTimeStamp);
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
        // taskId is copied back so that an item from this list can be passed straight to
        // updateTask, or its id to updateStatus or delete.
        _item.setTaskId(_tmpTaskId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query also happen when a column lookup or
      // getter throws. Releasing returns the query object to the pool for a later call.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Selects tasks whose status is 'downloading' or 'connecting', the same pair that
   * amendTaskDownloading rewrites to 'paused'. Reading this list before calling
   * amendTaskDownloading is the only way to learn which tasks it will change, because that method
   * returns nothing.
   */
  @Override
  public List<SuperTask> getDownloadingTasks() {
    final String _sql = "select * from SuperTask where status = 'downloading' or status = 'connecting'";
    // The status literals are written into the SQL, so acquire is asked for zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfLocalFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "localFileUri");
      final int _cursorIndexOfAllowedOverMetered = CursorUtil.getColumnIndexOrThrow(_cursor, "allowedOverMetered");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
      final int _cursorIndexOfCurrentBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBytes");
      final int _cursorIndexOfNotificationVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationVisibility");
      final int _cursorIndexOfFileIconUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileIconUri");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfPausedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "pausedByUser");
      final int _cursorIndexOfVisibleInDownloadsUi = CursorUtil.getColumnIndexOrThrow(_cursor, "visibleInDownloadsUi");
      final int _cursorIndexOfLastModifyTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTimeStamp");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final List<SuperTask> _result = new ArrayList<SuperTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SuperTask _item;
        _item = new SuperTask();
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        _item.setUri(_tmpUri);
        final String _tmpLocalFileUri;
        if (_cursor.isNull(_cursorIndexOfLocalFileUri)) {
          _tmpLocalFileUri = null;
        } else {
          _tmpLocalFileUri = _cursor.getString(_cursorIndexOfLocalFileUri);
        }
        _item.setLocalFileUri(_tmpLocalFileUri);
        final boolean _tmpAllowedOverMetered;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllowedOverMetered);
        _tmpAllowedOverMetered = _tmp != 0;
        _item.setAllowedOverMetered(_tmpAllowedOverMetered);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item.setMimeType(_tmpMimeType);
        final long _tmpTotalBytes;
        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
        _item.setTotalBytes(_tmpTotalBytes);
        final long _tmpCurrentBytes;
        // currentBytes and totalBytes are copied independently. A progress figure such as 512 of
        // 2048 bytes comes back exactly as it was last written.
        _tmpCurrentBytes = _cursor.getLong(_cursorIndexOfCurrentBytes);
        _item.setCurrentBytes(_tmpCurrentBytes);
        final boolean _tmpNotificationVisibility;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNotificationVisibility);
        _tmpNotificationVisibility = _tmp_1 != 0;
        _item.setNotificationVisibility(_tmpNotificationVisibility);
        final String _tmpFileIconUri;
        if (_cursor.isNull(_cursorIndexOfFileIconUri)) {
          _tmpFileIconUri = null;
        } else {
          _tmpFileIconUri = _cursor.getString(_cursorIndexOfFileIconUri);
        }
        _item.setFileIconUri(_tmpFileIconUri);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _item.setPackageName(_tmpPackageName);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          // Every row returned here has status 'downloading' or 'connecting', because the WHERE
          // clause compares with = and a NULL status never matches.
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final Integer _tmpReason;
        if (_cursor.isNull(_cursorIndexOfReason)) {
          _tmpReason = null;
        } else {
          _tmpReason = _cursor.getInt(_cursorIndexOfReason);
        }
        _item.setReason(_tmpReason);
        final boolean _tmpPausedByUser;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPausedByUser);
        _tmpPausedByUser = _tmp_2 != 0;
        _item.setPausedByUser(_tmpPausedByUser);
        final boolean _tmpVisibleInDownloadsUi;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVisibleInDownloadsUi);
        _tmpVisibleInDownloadsUi = _tmp_3 != 0;
        _item.setVisibleInDownloadsUi(_tmpVisibleInDownloadsUi);
        final long _tmpLastModifyTimeStamp;
        _tmpLastModifyTimeStamp = _cursor.getLong(_cursorIndexOfLastModifyTimeStamp);
        _item.setLastModifyTimeStamp(_tmpLastModifyTimeStamp);
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
        _item.setTaskId(_tmpTaskId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns tasks whose status is 'paused' or 'failed', including rows moved to 'paused' by
   * amendTaskDownloading. Rows in 'waiting', 'downloading', 'connecting' or 'successful' are left
   * out.
   */
  @Override
  public List<SuperTask> getInprogressTask() {
    // Uses OR between two exact string matches. A row counts once even though it could only match
    // one of them.
    final String _sql = "select * from SuperTask where status = 'paused' or status = 'failed'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfLocalFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "localFileUri");
      final int _cursorIndexOfAllowedOverMetered = CursorUtil.getColumnIndexOrThrow(_cursor, "allowedOverMetered");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
      final int _cursorIndexOfCurrentBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBytes");
      final int _cursorIndexOfNotificationVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationVisibility");
      final int _cursorIndexOfFileIconUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileIconUri");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfPausedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "pausedByUser");
      final int _cursorIndexOfVisibleInDownloadsUi = CursorUtil.getColumnIndexOrThrow(_cursor, "visibleInDownloadsUi");
      final int _cursorIndexOfLastModifyTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTimeStamp");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final List<SuperTask> _result = new ArrayList<SuperTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SuperTask _item;
        _item = new SuperTask();
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        _item.setUri(_tmpUri);
        final String _tmpLocalFileUri;
        if (_cursor.isNull(_cursorIndexOfLocalFileUri)) {
          _tmpLocalFileUri = null;
        } else {
          _tmpLocalFileUri = _cursor.getString(_cursorIndexOfLocalFileUri);
        }
        _item.setLocalFileUri(_tmpLocalFileUri);
        final boolean _tmpAllowedOverMetered;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllowedOverMetered);
        _tmpAllowedOverMetered = _tmp != 0;
        _item.setAllowedOverMetered(_tmpAllowedOverMetered);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item.setMimeType(_tmpMimeType);
        final long _tmpTotalBytes;
        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
        _item.setTotalBytes(_tmpTotalBytes);
        final long _tmpCurrentBytes;
        _tmpCurrentBytes = _cursor.getLong(_cursorIndexOfCurrentBytes);
        _item.setCurrentBytes(_tmpCurrentBytes);
        final boolean _tmpNotificationVisibility;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNotificationVisibility);
        _tmpNotificationVisibility = _tmp_1 != 0;
        _item.setNotificationVisibility(_tmpNotificationVisibility);
        final String _tmpFileIconUri;
        if (_cursor.isNull(_cursorIndexOfFileIconUri)) {
          _tmpFileIconUri = null;
        } else {
          _tmpFileIconUri = _cursor.getString(_cursorIndexOfFileIconUri);
        }
        _item.setFileIconUri(_tmpFileIconUri);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _item.setPackageName(_tmpPackageName);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        // The status here is always 'paused' or 'failed'. Callers that treat the two differently
        // have to read this field, because the list mixes both.
        _item.setStatus(_tmpStatus);
        final Integer _tmpReason;
        if (_cursor.isNull(_cursorIndexOfReason)) {
          _tmpReason = null;
        } else {
          _tmpReason = _cursor.getInt(_cursorIndexOfReason);
        }
        _item.setReason(_tmpReason);
        final boolean _tmpPausedByUser;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPausedByUser);
        _tmpPausedByUser = _tmp_2 != 0;
        _item.setPausedByUser(_tmpPausedByUser);
        final boolean _tmpVisibleInDownloadsUi;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVisibleInDownloadsUi);
        _tmpVisibleInDownloadsUi = _tmp_3 != 0;
        _item.setVisibleInDownloadsUi(_tmpVisibleInDownloadsUi);
        final long _tmpLastModifyTimeStamp;
        _tmpLastModifyTimeStamp = _cursor.getLong(_cursorIndexOfLastModifyTimeStamp);
        _item.setLastModifyTimeStamp(_tmpLastModifyTimeStamp);
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
        _item.setTaskId(_tmpTaskId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Narrows getPausedTasks to rows with pausedByUser 0. After amendTaskDownloading turns a
   * 'downloading' row with pausedByUser 0 into 'paused', that row appears here, while a 'paused'
   * row with pausedByUser 1 does not.
   */
  @Override
  public List<SuperTask> getInterruptTasks() {
    // pausedByUser = 0 compares against the integer both adapters write for false. A row with NULL
    // in that column would not match.
    final String _sql = "select * from SuperTask where pausedByUser = 0 and status = 'paused'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfLocalFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "localFileUri");
      final int _cursorIndexOfAllowedOverMetered = CursorUtil.getColumnIndexOrThrow(_cursor, "allowedOverMetered");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
      final int _cursorIndexOfCurrentBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBytes");
      final int _cursorIndexOfNotificationVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationVisibility");
      final int _cursorIndexOfFileIconUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileIconUri");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfPausedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "pausedByUser");
      final int _cursorIndexOfVisibleInDownloadsUi = CursorUtil.getColumnIndexOrThrow(_cursor, "visibleInDownloadsUi");
      final int _cursorIndexOfLastModifyTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTimeStamp");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final List<SuperTask> _result = new ArrayList<SuperTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SuperTask _item;
        _item = new SuperTask();
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        _item.setUri(_tmpUri);
        final String _tmpLocalFileUri;
        if (_cursor.isNull(_cursorIndexOfLocalFileUri)) {
          _tmpLocalFileUri = null;
        } else {
          _tmpLocalFileUri = _cursor.getString(_cursorIndexOfLocalFileUri);
        }
        _item.setLocalFileUri(_tmpLocalFileUri);
        final boolean _tmpAllowedOverMetered;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllowedOverMetered);
        _tmpAllowedOverMetered = _tmp != 0;
        _item.setAllowedOverMetered(_tmpAllowedOverMetered);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item.setMimeType(_tmpMimeType);
        final long _tmpTotalBytes;
        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
        _item.setTotalBytes(_tmpTotalBytes);
        final long _tmpCurrentBytes;
        _tmpCurrentBytes = _cursor.getLong(_cursorIndexOfCurrentBytes);
        _item.setCurrentBytes(_tmpCurrentBytes);
        final boolean _tmpNotificationVisibility;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNotificationVisibility);
        _tmpNotificationVisibility = _tmp_1 != 0;
        _item.setNotificationVisibility(_tmpNotificationVisibility);
        final String _tmpFileIconUri;
        if (_cursor.isNull(_cursorIndexOfFileIconUri)) {
          _tmpFileIconUri = null;
        } else {
          _tmpFileIconUri = _cursor.getString(_cursorIndexOfFileIconUri);
        }
        _item.setFileIconUri(_tmpFileIconUri);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _item.setPackageName(_tmpPackageName);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final Integer _tmpReason;
        if (_cursor.isNull(_cursorIndexOfReason)) {
          _tmpReason = null;
        } else {
          _tmpReason = _cursor.getInt(_cursorIndexOfReason);
        }
        _item.setReason(_tmpReason);
        final boolean _tmpPausedByUser;
        final int _tmp_2;
        // The flag is still read for each row, and because the WHERE clause keeps only 0, every
        // item returned here has pausedByUser false.
        _tmp_2 = _cursor.getInt(_cursorIndexOfPausedByUser);
        _tmpPausedByUser = _tmp_2 != 0;
        _item.setPausedByUser(_tmpPausedByUser);
        final boolean _tmpVisibleInDownloadsUi;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVisibleInDownloadsUi);
        _tmpVisibleInDownloadsUi = _tmp_3 != 0;
        _item.setVisibleInDownloadsUi(_tmpVisibleInDownloadsUi);
        final long _tmpLastModifyTimeStamp;
        _tmpLastModifyTimeStamp = _cursor.getLong(_cursorIndexOfLastModifyTimeStamp);
        _item.setLastModifyTimeStamp(_tmpLastModifyTimeStamp);
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
        _item.setTaskId(_tmpTaskId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every 'paused' row regardless of pausedByUser. The result is a superset of
   * getInterruptTasks and a subset of getInprogressTask.
   */
  @Override
  public List<SuperTask> getPausedTasks() {
    // Matching is by exact string. Under SQLite's default BINARY collation '=' on text is
    // case-sensitive, so a status written as 'Paused' would not be returned.
    final String _sql = "select * from SuperTask where status = 'paused'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfLocalFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "localFileUri");
      final int _cursorIndexOfAllowedOverMetered = CursorUtil.getColumnIndexOrThrow(_cursor, "allowedOverMetered");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
      final int _cursorIndexOfCurrentBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBytes");
      final int _cursorIndexOfNotificationVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationVisibility");
      final int _cursorIndexOfFileIconUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileIconUri");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfPausedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "pausedByUser");
      final int _cursorIndexOfVisibleInDownloadsUi = CursorUtil.getColumnIndexOrThrow(_cursor, "visibleInDownloadsUi");
      final int _cursorIndexOfLastModifyTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTimeStamp");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final List<SuperTask> _result = new ArrayList<SuperTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SuperTask _item;
        _item = new SuperTask();
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        _item.setUri(_tmpUri);
        final String _tmpLocalFileUri;
        if (_cursor.isNull(_cursorIndexOfLocalFileUri)) {
          _tmpLocalFileUri = null;
        } else {
          _tmpLocalFileUri = _cursor.getString(_cursorIndexOfLocalFileUri);
        }
        _item.setLocalFileUri(_tmpLocalFileUri);
        final boolean _tmpAllowedOverMetered;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllowedOverMetered);
        _tmpAllowedOverMetered = _tmp != 0;
        _item.setAllowedOverMetered(_tmpAllowedOverMetered);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item.setMimeType(_tmpMimeType);
        final long _tmpTotalBytes;
        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
        _item.setTotalBytes(_tmpTotalBytes);
        final long _tmpCurrentBytes;
        _tmpCurrentBytes = _cursor.getLong(_cursorIndexOfCurrentBytes);
        _item.setCurrentBytes(_tmpCurrentBytes);
        final boolean _tmpNotificationVisibility;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNotificationVisibility);
        _tmpNotificationVisibility = _tmp_1 != 0;
        _item.setNotificationVisibility(_tmpNotificationVisibility);
        final String _tmpFileIconUri;
        if (_cursor.isNull(_cursorIndexOfFileIconUri)) {
          _tmpFileIconUri = null;
        } else {
          _tmpFileIconUri = _cursor.getString(_cursorIndexOfFileIconUri);
        }
        _item.setFileIconUri(_tmpFileIconUri);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _item.setPackageName(_tmpPackageName);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final Integer _tmpReason;
        if (_cursor.isNull(_cursorIndexOfReason)) {
          _tmpReason = null;
        } else {
          _tmpReason = _cursor.getInt(_cursorIndexOfReason);
        }
        _item.setReason(_tmpReason);
        final boolean _tmpPausedByUser;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPausedByUser);
        _tmpPausedByUser = _tmp_2 != 0;
        // pausedByUser can be true or false in this list, unlike getInterruptTasks, where it is
        // always false.
        _item.setPausedByUser(_tmpPausedByUser);
        final boolean _tmpVisibleInDownloadsUi;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVisibleInDownloadsUi);
        _tmpVisibleInDownloadsUi = _tmp_3 != 0;
        _item.setVisibleInDownloadsUi(_tmpVisibleInDownloadsUi);
        final long _tmpLastModifyTimeStamp;
        _tmpLastModifyTimeStamp = _cursor.getLong(_cursorIndexOfLastModifyTimeStamp);
        _item.setLastModifyTimeStamp(_tmpLastModifyTimeStamp);
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
        _item.setTaskId(_tmpTaskId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single task by id and returns null when no row matches, so callers must handle a
   * null result.
   */
  @Override
  public SuperTask getTaskById(final long id) {
    // '? = SuperTask.taskId' is the same test as 'taskId = ?'. Its one placeholder is bound below.
    final String _sql = "select * from SuperTask where ? = SuperTask.taskId";
    // Acquired with room for one argument, matching the one placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is recorded on the pooled query and applied when DBUtil.query runs the statement.
    // This is why binding happens before the query call.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfLocalFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "localFileUri");
      final int _cursorIndexOfAllowedOverMetered = CursorUtil.getColumnIndexOrThrow(_cursor, "allowedOverMetered");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
      final int _cursorIndexOfCurrentBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBytes");
      final int _cursorIndexOfNotificationVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationVisibility");
      final int _cursorIndexOfFileIconUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileIconUri");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfPausedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "pausedByUser");
      final int _cursorIndexOfVisibleInDownloadsUi = CursorUtil.getColumnIndexOrThrow(_cursor, "visibleInDownloadsUi");
      final int _cursorIndexOfLastModifyTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTimeStamp");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final SuperTask _result;
      // moveToFirst reads only the first matching row, and any further rows are ignored. An empty
      // cursor takes the else branch and yields null.
      if (_cursor.moveToFirst()) {
        _result = new SuperTask();
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        _result.setUri(_tmpUri);
        final String _tmpLocalFileUri;
        if (_cursor.isNull(_cursorIndexOfLocalFileUri)) {
          _tmpLocalFileUri = null;
        } else {
          _tmpLocalFileUri = _cursor.getString(_cursorIndexOfLocalFileUri);
        }
        _result.setLocalFileUri(_tmpLocalFileUri);
        final boolean _tmpAllowedOverMetered;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllowedOverMetered);
        _tmpAllowedOverMetered = _tmp != 0;
        _result.setAllowedOverMetered(_tmpAllowedOverMetered);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _result.setMimeType(_tmpMimeType);
        final long _tmpTotalBytes;
        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
        _result.setTotalBytes(_tmpTotalBytes);
        final long _tmpCurrentBytes;
        _tmpCurrentBytes = _cursor.getLong(_cursorIndexOfCurrentBytes);
        _result.setCurrentBytes(_tmpCurrentBytes);
        final boolean _tmpNotificationVisibility;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNotificationVisibility);
        _tmpNotificationVisibility = _tmp_1 != 0;
        _result.setNotificationVisibility(_tmpNotificationVisibility);
        final String _tmpFileIconUri;
        if (_cursor.isNull(_cursorIndexOfFileIconUri)) {
          _tmpFileIconUri = null;
        } else {
          _tmpFileIconUri = _cursor.getString(_cursorIndexOfFileIconUri);
        }
        _result.setFileIconUri(_tmpFileIconUri);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _result.setPackageName(_tmpPackageName);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _result.setStatus(_tmpStatus);
        final Integer _tmpReason;
        if (_cursor.isNull(_cursorIndexOfReason)) {
          _tmpReason = null;
        } else {
          _tmpReason = _cursor.getInt(_cursorIndexOfReason);
        }
        _result.setReason(_tmpReason);
        final boolean _tmpPausedByUser;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPausedByUser);
        _tmpPausedByUser = _tmp_2 != 0;
        _result.setPausedByUser(_tmpPausedByUser);
        final boolean _tmpVisibleInDownloadsUi;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVisibleInDownloadsUi);
        _tmpVisibleInDownloadsUi = _tmp_3 != 0;
        _result.setVisibleInDownloadsUi(_tmpVisibleInDownloadsUi);
        final long _tmpLastModifyTimeStamp;
        _tmpLastModifyTimeStamp = _cursor.getLong(_cursorIndexOfLastModifyTimeStamp);
        _result.setLastModifyTimeStamp(_tmpLastModifyTimeStamp);
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
        // For a found row this equals the id argument, so the returned task can be handed back to
        // updateTask unchanged.
        _result.setTaskId(_tmpTaskId);
      } else {
        // No row has that id, so the method returns null instead of throwing. The cursor and query
        // are still closed and released by the finally block.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every task whose status is not 'successful' and whose visibleInDownloadsUi is stored
   * as 1. Tasks with visibleInDownloadsUi false never appear, whatever their status.
   */
  @Override
  public List<SuperTask> getTasks4DownloadUi() {
    // Under SQL three-valued logic, a NULL status makes status != 'successful' unknown rather than
    // true, so such rows are left out even though they are not 'successful'. visibleInDownloadsUi
    // = 1 matches only the exact value 1, which is what the adapters write for true.
    final String _sql = "select * from SuperTask where status != 'successful' and visibleInDownloadsUi = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfLocalFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "localFileUri");
      final int _cursorIndexOfAllowedOverMetered = CursorUtil.getColumnIndexOrThrow(_cursor, "allowedOverMetered");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
      final int _cursorIndexOfCurrentBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBytes");
      final int _cursorIndexOfNotificationVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationVisibility");
      final int _cursorIndexOfFileIconUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileIconUri");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfPausedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "pausedByUser");
      final int _cursorIndexOfVisibleInDownloadsUi = CursorUtil.getColumnIndexOrThrow(_cursor, "visibleInDownloadsUi");
      final int _cursorIndexOfLastModifyTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTimeStamp");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final List<SuperTask> _result = new ArrayList<SuperTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SuperTask _item;
        _item = new SuperTask();
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        _item.setUri(_tmpUri);
        final String _tmpLocalFileUri;
        if (_cursor.isNull(_cursorIndexOfLocalFileUri)) {
          _tmpLocalFileUri = null;
        } else {
          _tmpLocalFileUri = _cursor.getString(_cursorIndexOfLocalFileUri);
        }
        _item.setLocalFileUri(_tmpLocalFileUri);
        final boolean _tmpAllowedOverMetered;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllowedOverMetered);
        _tmpAllowedOverMetered = _tmp != 0;
        _item.setAllowedOverMetered(_tmpAllowedOverMetered);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item.setMimeType(_tmpMimeType);
        final long _tmpTotalBytes;
        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
        _item.setTotalBytes(_tmpTotalBytes);
        final long _tmpCurrentBytes;
        _tmpCurrentBytes = _cursor.getLong(_cursorIndexOfCurrentBytes);
        _item.setCurrentBytes(_tmpCurrentBytes);
        final boolean _tmpNotificationVisibility;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNotificationVisibility);
        _tmpNotificationVisibility = _tmp_1 != 0;
        _item.setNotificationVisibility(_tmpNotificationVisibility);
        final String _tmpFileIconUri;
        if (_cursor.isNull(_cursorIndexOfFileIconUri)) {
          _tmpFileIconUri = null;
        } else {
          _tmpFileIconUri = _cursor.getString(_cursorIndexOfFileIconUri);
        }
        _item.setFileIconUri(_tmpFileIconUri);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _item.setPackageName(_tmpPackageName);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        // Status here can be any value other than 'successful', including 'failed', 'paused',
        // 'waiting', 'downloading' and 'connecting'.
        _item.setStatus(_tmpStatus);
        final Integer _tmpReason;
        if (_cursor.isNull(_cursorIndexOfReason)) {
          _tmpReason = null;
        } else {
          _tmpReason = _cursor.getInt(_cursorIndexOfReason);
        }
        _item.setReason(_tmpReason);
        final boolean _tmpPausedByUser;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPausedByUser);
        _tmpPausedByUser = _tmp_2 != 0;
        _item.setPausedByUser(_tmpPausedByUser);
        final boolean _tmpVisibleInDownloadsUi;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVisibleInDownloadsUi);
        // This is always true for rows this query returns, because the filter kept only the value
        // 1.
        _tmpVisibleInDownloadsUi = _tmp_3 != 0;
        _item.setVisibleInDownloadsUi(_tmpVisibleInDownloadsUi);
        final long _tmpLastModifyTimeStamp;
        _tmpLastModifyTimeStamp = _cursor.getLong(_cursorIndexOfLastModifyTimeStamp);
        _item.setLastModifyTimeStamp(_tmpLastModifyTimeStamp);
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
        _item.setTaskId(_tmpTaskId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns tasks whose status is 'waiting'. No ordering is applied, so a caller that needs them
   * in a particular order, such as by lastModifyTimeStamp, must sort the list itself.
   */
  @Override
  public List<SuperTask> getWaitingTasks() {
    // Only the exact status 'waiting' matches. Rows move out of this list only when some write,
    // such as updateStatus, changes their status.
    final String _sql = "select * from SuperTask where status = 'waiting'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfLocalFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "localFileUri");
      final int _cursorIndexOfAllowedOverMetered = CursorUtil.getColumnIndexOrThrow(_cursor, "allowedOverMetered");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
      final int _cursorIndexOfCurrentBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBytes");
      final int _cursorIndexOfNotificationVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationVisibility");
      final int _cursorIndexOfFileIconUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileIconUri");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfPausedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "pausedByUser");
      final int _cursorIndexOfVisibleInDownloadsUi = CursorUtil.getColumnIndexOrThrow(_cursor, "visibleInDownloadsUi");
      final int _cursorIndexOfLastModifyTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTimeStamp");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final List<SuperTask> _result = new ArrayList<SuperTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SuperTask _item;
        _item = new SuperTask();
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        _item.setUri(_tmpUri);
        final String _tmpLocalFileUri;
        if (_cursor.isNull(_cursorIndexOfLocalFileUri)) {
          _tmpLocalFileUri = null;
        } else {
          _tmpLocalFileUri = _cursor.getString(_cursorIndexOfLocalFileUri);
        }
        _item.setLocalFileUri(_tmpLocalFileUri);
        final boolean _tmpAllowedOverMetered;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllowedOverMetered);
        _tmpAllowedOverMetered = _tmp != 0;
        _item.setAllowedOverMetered(_tmpAllowedOverMetered);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item.setMimeType(_tmpMimeType);
        final long _tmpTotalBytes;
        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
        _item.setTotalBytes(_tmpTotalBytes);
        final long _tmpCurrentBytes;
        _tmpCurrentBytes = _cursor.getLong(_cursorIndexOfCurrentBytes);
        _item.setCurrentBytes(_tmpCurrentBytes);
        final boolean _tmpNotificationVisibility;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNotificationVisibility);
        _tmpNotificationVisibility = _tmp_1 != 0;
        _item.setNotificationVisibility(_tmpNotificationVisibility);
        final String _tmpFileIconUri;
        if (_cursor.isNull(_cursorIndexOfFileIconUri)) {
          _tmpFileIconUri = null;
        } else {
          _tmpFileIconUri = _cursor.getString(_cursorIndexOfFileIconUri);
        }
        _item.setFileIconUri(_tmpFileIconUri);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _item.setPackageName(_tmpPackageName);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final Integer _tmpReason;
        if (_cursor.isNull(_cursorIndexOfReason)) {
          _tmpReason = null;
        } else {
          _tmpReason = _cursor.getInt(_cursorIndexOfReason);
        }
        _item.setReason(_tmpReason);
        final boolean _tmpPausedByUser;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPausedByUser);
        _tmpPausedByUser = _tmp_2 != 0;
        _item.setPausedByUser(_tmpPausedByUser);
        final boolean _tmpVisibleInDownloadsUi;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVisibleInDownloadsUi);
        _tmpVisibleInDownloadsUi = _tmp_3 != 0;
        _item.setVisibleInDownloadsUi(_tmpVisibleInDownloadsUi);
        final long _tmpLastModifyTimeStamp;
        _tmpLastModifyTimeStamp = _cursor.getLong(_cursorIndexOfLastModifyTimeStamp);
        _item.setLastModifyTimeStamp(_tmpLastModifyTimeStamp);
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
        _item.setTaskId(_tmpTaskId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Writes the task through the insertion adapter inside a transaction and returns the row id
   * SQLite reports for the inserted row. For a task with taskId 0, the nullif in the insert lets
   * the database choose the key, and that key is the return value when taskId is an integer
   * primary key. The task object is not given the new id, so callers must take it from the return
   * value.
   */
  @Override
  public long insertOrReplaceTask(final SuperTask task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The result is saved before setTransactionSuccessful and returned from inside try. The
      // finally block still runs endTransaction, which commits because the transaction was marked
      // successful.
      final long _result = __insertionAdapterOfSuperTask.insertAndReturnId(task);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If insertAndReturnId throws, the transaction was never marked successful. This call then
      // ends it with a rollback and the exception propagates to the caller.
      __db.endTransaction();
    }
  }

  /**
   * Changes only the status column of one task. lastModifyTimeStamp, pausedByUser and the other
   * fields stay as they were, and an id with no row changes nothing.
   */
  @Override
  public void updateStatus(final long id, final String status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    // A null status is written as SQL NULL. After that the row drops out of every status-filtered
    // query here, including getTasks4DownloadUi.
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    // Index 2 is the WHERE taskId placeholder, after the status at index 1.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  /**
   * Overwrites all columns of the stored row that has the same taskId as task. It never inserts,
   * so a task not yet stored leaves the table unchanged without any error.
   */
  @Override
  public void updateTask(final SuperTask task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but the count is ignored, so a missing row goes
      // unreported. Use insertOrReplaceTask when the row may not exist yet.
      __updateAdapterOfSuperTask.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns an empty list because no type converters are needed. Every column maps to a String,
   * boolean, long or Integer that the bind and read code above handles directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
