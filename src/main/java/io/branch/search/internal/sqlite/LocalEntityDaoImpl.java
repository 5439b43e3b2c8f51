/*
 * Reads and writes rows of the local_entities table through Room, mapping each row to a
 * LocalShortcut with seven columns. Writes go through an insertion adapter or through shared
 * prepared statements that are reused via acquire and release. Each write runs inside its own
 * transaction, which commits only when setTransactionSuccessful is reached. Reads build a
 * RoomSQLiteQuery, look up column indices by name, turn SQL NULL into Java null, and read
 * is_dynamic from 0/1 as a boolean. replaceEntities delegates to the superclass but wraps that
 * whole call in one transaction.
 */
package io.branch.search.internal.sqlite;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import app.ads.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalEntityDaoImpl extends LocalEntityDao {
  /**
   * Room database that every query and transaction here runs against; it is also handed to each
   * statement holder so they compile against it.
   */
  public final RoomDatabase __db;
  /**
   * Binds one LocalShortcut per row into the seven-placeholder insert and is shared across calls.
   */
  public final EntityInsertionAdapter<LocalShortcut> __insertionAdapterOfLocalShortcut;

  /**
   * Shared statements are reused across calls; each call must release what it acquires so that the
   * next call can reuse the statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteForUser;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteForPackage;

  public LocalEntityDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalShortcut = new EntityInsertionAdapter<LocalShortcut>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert that conflicts with an existing row on a unique key replaces
        // that row instead of failing, so inserting the same shortcut twice leaves one row.
        return "INSERT OR REPLACE INTO `local_entities` (`package_name`,`user_id`,`shortcut_id`,`hashed_shortcut_id`,`name`,`rank`,`is_dynamic`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalShortcut value) {
        // Placeholder indices 1 to 7 must match the column order in createQuery; nullable fields
        // bind SQL NULL instead of a value.
        if (value.packageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.packageName);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.userId);
        }
        if (value.shortcutId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.shortcutId);
        }
        if (value.hashedShortcutId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.hashedShortcutId);
        }
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        // rank and isDynamic are primitives and so never null; true is stored as 1 and false as 0.
        stmt.bindLong(6, value.rank);
        final int _tmp;
        _tmp = value.isDynamic ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__preparedStmtOfDeleteForUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM local_entities WHERE user_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM local_entities";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteForPackage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IS is used instead of = so that a null packageName binds NULL and matches rows whose
        // package_name is NULL; with = that comparison is never true.
        final String _query = "DELETE FROM local_entities WHERE package_name IS ? AND user_id IS ?";
        return _query;
      }
    };
  }

  @Override
  public void insertEntities(final List<LocalShortcut> entities) {
    // Room check made before this blocking database access begins.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are inserted in the same transaction, so a failure partway through leaves
      // none of them written.
      __insertionAdapterOfLocalShortcut.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceEntities(final List<LocalShortcut> entities, final Long userId) {
    // The superclass's steps run inside this one transaction; if it throws,
    // setTransactionSuccessful is skipped and endTransaction rolls all of them back.
    __db.beginTransaction();
    try {
      super.replaceEntities(entities, userId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteForUser(final long userId) {
    __db.assertNotSuspendingTransaction();
    // Acquire is paired with release in the finally block, after endTransaction, so the shared
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForUser.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      // Deletes every row for that user across all packages; the count of affected rows is
      // discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForUser.release(_stmt);
    }
  }

  @Override
  public List<LocalShortcut> getAllEntities() {
    final String _sql = "SELECT * FROM local_entities";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
    try {
      // Indices are resolved once by column name, so the column order of SELECT * does not matter;
      // a missing column throws before any row is read.
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfShortcutId = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcut_id");
      final int _cursorIndexOfHashedShortcutId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashed_shortcut_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
      final int _cursorIndexOfIsDynamic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dynamic");
      // The list is pre-sized to the row count; an empty table gives an empty list.
      final List<LocalShortcut> _result = new ArrayList<LocalShortcut>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalShortcut _item;
        final String _tmpPackageName;
        // Each nullable column is checked with isNull first, so SQL NULL becomes Java null rather
        // than a default value.
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        final String _tmpShortcutId;
        if (_cursor.isNull(_cursorIndexOfShortcutId)) {
          _tmpShortcutId = null;
        } else {
          _tmpShortcutId = _cursor.getString(_cursorIndexOfShortcutId);
        }
        final String _tmpHashedShortcutId;
        if (_cursor.isNull(_cursorIndexOfHashedShortcutId)) {
          _tmpHashedShortcutId = null;
        } else {
          _tmpHashedShortcutId = _cursor.getString(_cursorIndexOfHashedShortcutId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRank);
        final boolean _tmpIsDynamic;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDynamic);
        // Any nonzero stored value reads back as true, matching the 1/0 written by bind.
        _tmpIsDynamic = _tmp != 0;
        _item = new LocalShortcut(_tmpPackageName,_tmpUserId,_tmpShortcutId,_tmpHashedShortcutId,_tmpName,_tmpRank,_tmpIsDynamic);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every exit, including a throw from a
      // missing column.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteForPackage(final String packageName, final long userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForPackage.acquire();
    int _argIndex = 1;
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    _argIndex = 2;
    // userId is a primitive long, so unlike packageName it always binds a value.
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForPackage.release(_stmt);
    }
  }

  @Override
  public List<LocalShortcut> getEntitiesByKeys(final List<String> keys) {
    // Builds the IN list with one placeholder per key, so keys ["a","b","c"] give IN(?,?,?) ORDER
    // BY rank ASC with three arguments bound at indices 1 to 3; results come back lowest rank
    // first across all matched packages.
    final StringBuilder _stringBuilder = Strings.newBuilderFrom("SELECT * FROM local_entities WHERE package_name IN(");
    final int _inputSize = keys.size();
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY rank ASC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : keys) {
      // A null key binds NULL, but IN never matches NULL, so such a key finds no rows; keys are
      // compared only with package_name, not with user_id.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfShortcutId = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcut_id");
      final int _cursorIndexOfHashedShortcutId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashed_shortcut_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
      final int _cursorIndexOfIsDynamic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dynamic");
      final List<LocalShortcut> _result = new ArrayList<LocalShortcut>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalShortcut _item_1;
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        final String _tmpShortcutId;
        if (_cursor.isNull(_cursorIndexOfShortcutId)) {
          _tmpShortcutId = null;
        } else {
          _tmpShortcutId = _cursor.getString(_cursorIndexOfShortcutId);
        }
        final String _tmpHashedShortcutId;
        if (_cursor.isNull(_cursorIndexOfHashedShortcutId)) {
          _tmpHashedShortcutId = null;
        } else {
          _tmpHashedShortcutId = _cursor.getString(_cursorIndexOfHashedShortcutId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRank);
        final boolean _tmpIsDynamic;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDynamic);
        _tmpIsDynamic = _tmp != 0;
        _item_1 = new LocalShortcut(_tmpPackageName,_tmpUserId,_tmpShortcutId,_tmpHashedShortcutId,_tmpName,_tmpRank,_tmpIsDynamic);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed. Collections.emptyList is immutable, so callers must not add to the returned list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
