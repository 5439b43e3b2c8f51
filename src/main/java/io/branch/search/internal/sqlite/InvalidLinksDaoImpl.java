/*
 * Implements InvalidLinksDao over the invalid_links table with Room. The constructor compiles one
 * insertion adapter and four shared statements. Each write method checks that it is not inside a
 * suspending transaction, acquires a statement, binds, executes inside a transaction and releases
 * the statement in finally. getAll reads every row back into InvalidLinks objects and turns the
 * stored 0/1 retry flag into a boolean.
 */
package io.branch.search.internal.sqlite;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class InvalidLinksDaoImpl extends InvalidLinksDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<InvalidLinks> __insertionAdapterOfInvalidLinks;

  public final SharedSQLiteStatement __preparedStmtOfDeleteOld;

  public final SharedSQLiteStatement __preparedStmtOfMarkRetry;

  public final SharedSQLiteStatement __preparedStmtOfResetAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByPackage;

  public InvalidLinksDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInvalidLinks = new EntityInsertionAdapter<InvalidLinks>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that conflicts on a key and writes the new one. Inserting the
        // same key again therefore overwrites linking, timestamp and retry flag.
        return "INSERT OR REPLACE INTO `invalid_links` (`user_id`,`app_store_id`,`linking`,`validation_timestamp`,`should_retry`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvalidLinks value) {
        // User id and timestamp are primitives and are bound directly. Store id and linking bind
        // NULL when they are null.
        stmt.bindLong(1, value.getUserId());
        if (value.getAppStoreId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppStoreId());
        }
        if (value.getLinking() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLinking());
        }
        stmt.bindLong(4, value.getValidationTimestamp());
        // The boolean is stored as 1 or 0. getAll reads any nonzero value back as true.
        final int _tmp = value.getShouldRetry() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__preparedStmtOfDeleteOld = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps only the count rows with the highest rowid. Count 0 deletes everything. A
        // negative count means no limit in SQLite, so nothing is deleted.
        final String query = "DELETE FROM invalid_links WHERE rowid NOT IN (SELECT rowid FROM invalid_links ORDER BY rowid DESC LIMIT ?)";
        return query;
      }
    };
    this.__preparedStmtOfMarkRetry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only sets the flag. Rows must match both store id and user id, so the same store id
        // under another user is left unchanged.
        final String query = "UPDATE invalid_links SET should_retry= 1 WHERE app_store_id =? AND user_id=?";
        return query;
      }
    };
    this.__preparedStmtOfResetAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row.
        final String query = "DELETE FROM invalid_links";
        return query;
      }
    };
    this.__preparedStmtOfDeleteByPackage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the rows for one store id under one user; other users' rows with that id stay.
        return "DELETE FROM invalid_links WHERE app_store_id = ? AND user_id = ?";
      }
    };
  }

  @Override
  public void insert(InvalidLinks entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Calls insert rather than insertAndReturnId, so the new row id is not returned.
      __insertionAdapterOfInvalidLinks.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOlderThan(int count) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOld.acquire();
    int _argIndex = 1;
    // Example: with rowids 1 to 10 and count 3, rows 8, 9 and 10 are kept and rows 1 to 7 are
    // deleted.
    _stmt.bindLong(_argIndex, count);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOld.release(_stmt);
    }
  }

  @Override
  public void updateStatus(String md5, long userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkRetry.acquire();
    int _argIndex = 1;
    // md5 is matched against app_store_id. A null binds NULL, and "= NULL" is never true in SQL,
    // so nothing is updated.
    if (md5 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, md5);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkRetry.release(_stmt);
    }
  }

  @Override
  public void deleteByPackage(String packageName, long userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPackage.acquire();
    // packageName has no bindNull branch, unlike the other methods, so callers must pass a
    // non-null value here.
    _stmt.bindString(1, packageName);
    _stmt.bindLong(2, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPackage.release(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement has no placeholders, so nothing is bound before execution.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetAll.release(_stmt);
    }
  }

  @Override
  public List<InvalidLinks> getAll() {
    final String _sql = "SELECT * FROM invalid_links";
    // The query has no placeholders, so the argument count is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up once by name before the loop. A missing column throws before
      // any row is read.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfAppStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_store_id");
      final int _cursorIndexOfLinking = CursorUtil.getColumnIndexOrThrow(_cursor, "linking");
      final int _cursorIndexOfValidationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "validation_timestamp");
      final int _cursorIndexOfShouldRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "should_retry");
      // The list is sized up front to the cursor's row count.
      final List<InvalidLinks> _result = new ArrayList<InvalidLinks>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvalidLinks _item;
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpAppStoreId;
        // Nullable text columns are checked with isNull, so a NULL stays null and never becomes a
        // string.
        if (_cursor.isNull(_cursorIndexOfAppStoreId)) {
          _tmpAppStoreId = null;
        } else {
          _tmpAppStoreId = _cursor.getString(_cursorIndexOfAppStoreId);
        }
        final String _tmpLinking;
        if (_cursor.isNull(_cursorIndexOfLinking)) {
          _tmpLinking = null;
        } else {
          _tmpLinking = _cursor.getString(_cursorIndexOfLinking);
        }
        final long _tmpValidationTimestamp;
        _tmpValidationTimestamp = _cursor.getLong(_cursorIndexOfValidationTimestamp);
        final boolean _tmpShouldRetry;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShouldRetry);
        _tmpShouldRetry = _tmp != 0;
        _item = new InvalidLinks(_tmpUserId,_tmpAppStoreId,_tmpLinking,_tmpValidationTimestamp,_tmpShouldRetry);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.EMPTY_LIST;
  }
}
