/*
 * Implements the package record store over the Room table local_packages. Writes go through one
 * insert-or-replace statement whose nine parameters are filled from a LocalPackage, and deletes
 * through a shared prepared statement; reads run SELECTs and rebuild LocalPackage objects column
 * by column. The parent's read-then-write methods are overridden only to wrap them in a database
 * transaction, so their reads and the writes they trigger commit or roll back together.
 */
package io.branch.search.internal.sqlite;

import android.database.Cursor;

import androidx.annotation.NonNull;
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
public final class LocalPackageDaoImpl extends LocalPackageDao {
  // Database handle shared by every query and transaction in this class.
  public final RoomDatabase __db;

  // Holds the insert statement and binds each LocalPackage into it; both insert methods use it.
  public final EntityInsertionAdapter __insertionAdapterOfLocalPackage;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement for deleteForUser; each acquire must be paired with a release so it can be
  // handed out again.
  public final SharedSQLiteStatement __preparedStmtOfDeleteForUser;

  // Builds the insertion adapter and the shared delete statements once per instance so their
  // compiled statements can be reused across calls.
  public LocalPackageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalPackage = new EntityInsertionAdapter<LocalPackage>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes SQLite delete any row that conflicts on a unique or primary key
        // before inserting, which is how the parent class updates a package by writing a fresh
        // copy.
        return "INSERT OR REPLACE INTO `local_packages` (`package_name`,`user_id`,`original_name`,`relabeled_name`,`is_installed`,`first_installed_date`,`latest_installed_date`,`latest_uninstalled_date`,`uninstall_count`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalPackage value) {
        // Parameter numbers follow the column order in the query above, so a column added or moved
        // must change in both places. Reference fields are bound as NULL when null.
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
        if (value.originalName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.originalName);
        }
        if (value.relabeledName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.relabeledName);
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0 and read back as true for
        // any non-zero value.
        _tmp = value.isInstalled ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // These four are primitive longs, so they need no null check.
        stmt.bindLong(6, value.firstInstalledDate);
        stmt.bindLong(7, value.installedDate);
        stmt.bindLong(8, value.uninstalledDate);
        stmt.bindLong(9, value.uninstallCount);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM local_packages";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteForUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bound with the user id at parameter 1 each time deleteForUser runs.
        final String _query = "DELETE FROM local_packages WHERE user_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertPackages(@NonNull final List<LocalPackage> localPackages) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction: if any insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls all of them back.
    __db.beginTransaction();
    try {
      // Runs the bound statement once per element; an empty list writes nothing but still opens
      // and commits a transaction.
      __insertionAdapterOfLocalPackage.insert(localPackages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPackage(@NonNull final LocalPackage localPackage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Single-row form of insertPackages with the same transaction handling; called inside an
      // outer transaction, it commits only when that one does.
      __insertionAdapterOfLocalPackage.insert(localPackage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  @Override
  public List<LocalPackage> getInstalledPackages() {
    // "WHERE is_installed" keeps rows whose flag is non-zero; rows are sorted by original_name
    // ascending, the order getPackagesForFlow passes on.
    final String _sql = "SELECT * FROM local_packages WHERE is_installed ORDER BY original_name ASC";
    // No bind arguments; the query object is taken from Room's pool and handed back by release in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // rather than reading the wrong field.
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_name");
      final int _cursorIndexOfRelabeledName = CursorUtil.getColumnIndexOrThrow(_cursor, "relabeled_name");
      final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_installed");
      final int _cursorIndexOfFirstInstalledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "first_installed_date");
      final int _cursorIndexOfInstalledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_installed_date");
      final int _cursorIndexOfUninstalledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_uninstalled_date");
      final int _cursorIndexOfUninstallCount = CursorUtil.getColumnIndexOrThrow(_cursor, "uninstall_count");
      // Sized to the row count so the list need not grow while filling.
      final List<LocalPackage> _result = new ArrayList<LocalPackage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpPackageName;
        // Nullable columns are checked with isNull first so a NULL becomes null, for example a
        // NULL user id yields a null Long rather than a number.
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
        final String _tmpOriginalName;
        if (_cursor.isNull(_cursorIndexOfOriginalName)) {
          _tmpOriginalName = null;
        } else {
          _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        }
        final String _tmpRelabeledName;
        if (_cursor.isNull(_cursorIndexOfRelabeledName)) {
          _tmpRelabeledName = null;
        } else {
          _tmpRelabeledName = _cursor.getString(_cursorIndexOfRelabeledName);
        }
        final boolean _tmpIsInstalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInstalled);
        _tmpIsInstalled = _tmp != 0;
        final long _tmpFirstInstalledDate;
        // The date and count columns are read straight into longs with no null check.
        _tmpFirstInstalledDate = _cursor.getLong(_cursorIndexOfFirstInstalledDate);
        final long _tmpInstalledDate;
        _tmpInstalledDate = _cursor.getLong(_cursorIndexOfInstalledDate);
        final long _tmpUninstalledDate;
        _tmpUninstalledDate = _cursor.getLong(_cursorIndexOfUninstalledDate);
        final long _tmpUninstallCount;
        _tmpUninstallCount = _cursor.getLong(_cursorIndexOfUninstallCount);
        // Arguments follow the constructor's order; swapping two long arguments still compiles but
        // would put dates in the wrong fields.
        _result.add(new LocalPackage(_tmpPackageName,_tmpUserId,_tmpOriginalName,_tmpRelabeledName,_tmpIsInstalled,_tmpFirstInstalledDate,_tmpInstalledDate,_tmpUninstalledDate,_tmpUninstallCount));
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void recordInstall(@NonNull final LocalPackage inPkg, final long userId) {
    // The parent's lookup and the insert it triggers share this transaction, so they commit
    // together and a failure keeps neither.
    __db.beginTransaction();
    try {
      super.recordInstall(inPkg, userId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void syncInstalledPackages(final List<LocalPackage> inPackages, final Long userId, final long now) {
    // The whole reconcile, its read of every row and all inserts, commits as one; if anything
    // throws the table is left as before, though inPackages has already been changed in place.
    __db.beginTransaction();
    try {
      super.syncInstalledPackages(inPackages, userId, now);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearStaleUsers(@NonNull final List<Long> knownUsers) {
    // Every per-user delete commits together, so a failure leaves all users' rows in place.
    __db.beginTransaction();
    try {
      super.clearStaleUsers(knownUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteForUser(final long userId) {
    __db.assertNotSuspendingTransaction();
    // Acquire borrows the shared statement; release in finally returns it even if the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForUser.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForUser.release(_stmt);
    }
  }

  @NonNull
  @Override
  public List<LocalPackage> getAllPackages() {
    // Every row for every user and install state, in no defined order; the parent class filters by
    // user itself.
    final String _sql = "SELECT * FROM local_packages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // When called from syncInstalledPackages or clearStaleUsers this read runs inside their
    // transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_name");
      final int _cursorIndexOfRelabeledName = CursorUtil.getColumnIndexOrThrow(_cursor, "relabeled_name");
      final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_installed");
      final int _cursorIndexOfFirstInstalledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "first_installed_date");
      final int _cursorIndexOfInstalledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_installed_date");
      final int _cursorIndexOfUninstalledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_uninstalled_date");
      final int _cursorIndexOfUninstallCount = CursorUtil.getColumnIndexOrThrow(_cursor, "uninstall_count");
      final List<LocalPackage> _result = new ArrayList<LocalPackage>(_cursor.getCount());
      // With no rows the loop never runs and an empty list is returned, never null.
      while(_cursor.moveToNext()) {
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
        final String _tmpOriginalName;
        if (_cursor.isNull(_cursorIndexOfOriginalName)) {
          _tmpOriginalName = null;
        } else {
          _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        }
        final String _tmpRelabeledName;
        if (_cursor.isNull(_cursorIndexOfRelabeledName)) {
          _tmpRelabeledName = null;
        } else {
          _tmpRelabeledName = _cursor.getString(_cursorIndexOfRelabeledName);
        }
        final boolean _tmpIsInstalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInstalled);
        _tmpIsInstalled = _tmp != 0;
        final long _tmpFirstInstalledDate;
        _tmpFirstInstalledDate = _cursor.getLong(_cursorIndexOfFirstInstalledDate);
        final long _tmpInstalledDate;
        _tmpInstalledDate = _cursor.getLong(_cursorIndexOfInstalledDate);
        final long _tmpUninstalledDate;
        _tmpUninstalledDate = _cursor.getLong(_cursorIndexOfUninstalledDate);
        final long _tmpUninstallCount;
        _tmpUninstallCount = _cursor.getLong(_cursorIndexOfUninstallCount);
        _result.add(new LocalPackage(_tmpPackageName,_tmpUserId,_tmpOriginalName,_tmpRelabeledName,_tmpIsInstalled,_tmpFirstInstalledDate,_tmpInstalledDate,_tmpUninstalledDate,_tmpUninstallCount));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocalPackage getPackage(final String packageName, final long userId) {
    // IS instead of = lets a null packageName match rows whose package_name is NULL, since "=
    // NULL" is never true in SQL.
    final String _sql = "SELECT * FROM local_packages WHERE package_name IS ? AND user_id IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    _argIndex = 2;
    // userId is a primitive long, so it is always bound as a number and rows with a NULL user_id
    // never match.
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_name");
      final int _cursorIndexOfRelabeledName = CursorUtil.getColumnIndexOrThrow(_cursor, "relabeled_name");
      final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_installed");
      final int _cursorIndexOfFirstInstalledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "first_installed_date");
      final int _cursorIndexOfInstalledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_installed_date");
      final int _cursorIndexOfUninstalledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_uninstalled_date");
      final int _cursorIndexOfUninstallCount = CursorUtil.getColumnIndexOrThrow(_cursor, "uninstall_count");
      final LocalPackage _result;
      // Only the first row is read; with no match the method returns null, which each caller in
      // the parent class checks before writing.
      if(_cursor.moveToFirst()) {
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
        final String _tmpOriginalName;
        if (_cursor.isNull(_cursorIndexOfOriginalName)) {
          _tmpOriginalName = null;
        } else {
          _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        }
        final String _tmpRelabeledName;
        if (_cursor.isNull(_cursorIndexOfRelabeledName)) {
          _tmpRelabeledName = null;
        } else {
          _tmpRelabeledName = _cursor.getString(_cursorIndexOfRelabeledName);
        }
        final boolean _tmpIsInstalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInstalled);
        _tmpIsInstalled = _tmp != 0;
        final long _tmpFirstInstalledDate;
        _tmpFirstInstalledDate = _cursor.getLong(_cursorIndexOfFirstInstalledDate);
        final long _tmpInstalledDate;
        _tmpInstalledDate = _cursor.getLong(_cursorIndexOfInstalledDate);
        final long _tmpUninstalledDate;
        _tmpUninstalledDate = _cursor.getLong(_cursorIndexOfUninstalledDate);
        final long _tmpUninstallCount;
        _tmpUninstallCount = _cursor.getLong(_cursorIndexOfUninstallCount);
        _result = new LocalPackage(_tmpPackageName,_tmpUserId,_tmpOriginalName,_tmpRelabeledName,_tmpIsInstalled,_tmpFirstInstalledDate,_tmpInstalledDate,_tmpUninstalledDate,_tmpUninstallCount);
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
  public List<LocalPackage> getInstalledPackagesForUser(final Long userId) {
    // Unlike getPackage this uses "=", so a null userId binds NULL and matches no row, giving an
    // empty list; rows come back in no set order.
    final String _sql = "SELECT * FROM local_packages WHERE is_installed AND user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_name");
      final int _cursorIndexOfRelabeledName = CursorUtil.getColumnIndexOrThrow(_cursor, "relabeled_name");
      final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_installed");
      final int _cursorIndexOfFirstInstalledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "first_installed_date");
      final int _cursorIndexOfInstalledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_installed_date");
      final int _cursorIndexOfUninstalledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_uninstalled_date");
      final int _cursorIndexOfUninstallCount = CursorUtil.getColumnIndexOrThrow(_cursor, "uninstall_count");
      final List<LocalPackage> _result = new ArrayList<LocalPackage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        final String _tmpOriginalName;
        if (_cursor.isNull(_cursorIndexOfOriginalName)) {
          _tmpOriginalName = null;
        } else {
          _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        }
        final String _tmpRelabeledName;
        if (_cursor.isNull(_cursorIndexOfRelabeledName)) {
          _tmpRelabeledName = null;
        } else {
          _tmpRelabeledName = _cursor.getString(_cursorIndexOfRelabeledName);
        }
        final boolean _tmpIsInstalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInstalled);
        _tmpIsInstalled = _tmp != 0;
        final long _tmpFirstInstalledDate;
        _tmpFirstInstalledDate = _cursor.getLong(_cursorIndexOfFirstInstalledDate);
        final long _tmpInstalledDate;
        _tmpInstalledDate = _cursor.getLong(_cursorIndexOfInstalledDate);
        final long _tmpUninstalledDate;
        _tmpUninstalledDate = _cursor.getLong(_cursorIndexOfUninstalledDate);
        final long _tmpUninstallCount;
        _tmpUninstallCount = _cursor.getLong(_cursorIndexOfUninstallCount);
        _result.add(new LocalPackage(_tmpPackageName,_tmpUserId,_tmpOriginalName,_tmpRelabeledName,_tmpIsInstalled,_tmpFirstInstalledDate,_tmpInstalledDate,_tmpUninstalledDate,_tmpUninstallCount));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Reports no type converters for this DAO.
    return Collections.emptyList();
  }
}
