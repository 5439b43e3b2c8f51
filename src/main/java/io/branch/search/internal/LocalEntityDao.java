/*
 * Reads and writes ShortcutEntity2 rows in the local_entities table of a Room database. The
 * constructor compiles one insert statement and three delete statements against that database, and
 * the write methods reuse them. Each delete acquires its shared statement, binds arguments, runs
 * it inside a transaction and then releases it; insertAll runs the insertion adapter inside a
 * transaction. The two query methods map each cursor row field by field into a new
 * ShortcutEntity2, keeping NULL columns as null. replaceAll delegates to the inherited
 * implementation but wraps it in one transaction.
 */
package io.branch.search.internal;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalEntityDao extends AnalyticsStore {

    /**
     * Every statement and query below runs against this database, which also supplies the
     * transactions.
     */
    public final RoomDatabase database;
    /**
     * Reusable insert that binds one ShortcutEntity2 to the seven columns, in the order its query
     * lists them.
     */
    public final EntityInsertionAdapter<ShortcutEntity2> insertionAdapter;
    /**
     * Deletes every row of the table and takes no arguments.
     */
    public final SharedSQLiteStatement deleteAllAdapter;
    /**
     * Deletes the rows of one package and user; argument 1 is the package name and argument 2 is
     * the user id.
     */
    public final SharedSQLiteStatement deletePackageUserAdapter;
    /**
     * Deletes every row of one user; argument 1 is the user id.
     */
    public final SharedSQLiteStatement deleteUserAdapter;

    /**
     * @param database the Room database backing this DAO.
     */
    public LocalEntityDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ShortcutEntity2>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that collides with an existing one on a unique constraint
                // overwrites it instead of failing the insert.
                return "INSERT OR REPLACE INTO `local_entities` (`package_name`,`user_id`,`shortcut_id`,`hashed_shortcut_id`,`name`,`rank`,`is_dynamic`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                                   ShortcutEntity2 value) {
                // Each nullable field is bound as SQL NULL when absent, so the matching
                // placeholder always gets an explicit value.
                if (value.packageName == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.packageName);
                }
                if (value.userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.userId);
                }
                if (value.shortcutId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.shortcutId);
                }
                if (value.hashedShortcutId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.hashedShortcutId);
                }
                if (value.name == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.name);
                }
                // rank is a primitive int, so it is bound directly with no null branch.
                statement.bindLong(6, value.rank);
                // SQLite has no boolean column type, so true is stored as 1 and false as 0.
                final int _tmp = value.isDynamic ? 1 : 0;
                statement.bindLong(7, _tmp);
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM local_entities";
            }
        };
        this.deletePackageUserAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // IS is used instead of = so that a null argument matches rows whose column is
                // NULL; with =, a null package name would match nothing.
                return "DELETE FROM local_entities WHERE package_name IS ? AND user_id IS ?";
            }
        };
        this.deleteUserAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // userId is bound from a primitive long, so this comparison never involves NULL.
                return "DELETE FROM local_entities WHERE user_id=?";
            }
        };
    }

    @Override
    public void deleteByPackageAndUser(String packageName, long userId) {
        // Room's check that this blocking call is not made inside a suspending transaction; it
        // throws before any statement is acquired.
        this.database.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement, which must be released in the finally block below
        // so that later calls can reuse it.
        SupportSQLiteStatement _stmt = this.deletePackageUserAdapter.acquire();
        // A null package name is bound as NULL, which the IS comparison matches against rows
        // holding NULL.
        if (packageName == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, packageName);
        }
        _stmt.bindLong(2, userId);
        // The delete commits only if setTransactionSuccessful runs before endTransaction;
        // otherwise it is rolled back.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            // Runs even when the delete throws, so the transaction ends and the statement goes
            // back to its adapter.
            this.database.endTransaction();
            this.deletePackageUserAdapter.release(_stmt);
        }
    }

    @Override
    public void deleteByUser(long userId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteUserAdapter.acquire();
        _stmt.bindLong(1, userId);
        // Same pattern as deleteByPackageAndUser: the delete commits only if executeUpdateDelete
        // returns normally.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteUserAdapter.release(_stmt);
        }
    }

    @Override
    public List<ShortcutEntity2> getAll() {
        // There is no WHERE or ORDER BY, so every row comes back in whatever order SQLite yields.
        final String _sql = "SELECT * FROM local_entities";
        // Zero bind arguments, because the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
            _sql,
            0
        );
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            // Column positions are looked up once, before the loop; a missing column throws
            // instead of reading the wrong field.
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfShortcutId = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcut_id");
            final int _cursorIndexOfHashedShortcutId =
                CursorUtil.getColumnIndexOrThrow(_cursor, "hashed_shortcut_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
            final int _cursorIndexOfIsDynamic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dynamic");
            // Sized to the row count so that adding every row needs no regrowth.
            final List<ShortcutEntity2> _result =
                new ArrayList<ShortcutEntity2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ShortcutEntity2 _item;
                final String _tmpPackageName;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackageName = null;
                } else {
                    _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                }
                // user_id is read into a Long so that a NULL column stays null instead of becoming
                // 0.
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
                // is_dynamic is read as an int, and any nonzero value means true; for example, a
                // stored 1 gives true and 0 gives false.
                _tmp = _cursor.getInt(_cursorIndexOfIsDynamic);
                _tmpIsDynamic = _tmp != 0;
                _item = new ShortcutEntity2(_tmpPackageName, _tmpUserId, _tmpShortcutId, _tmpHashedShortcutId, _tmpName, _tmpRank, _tmpIsDynamic);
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
    public void insertAll(List<ShortcutEntity2> entities) {
        this.database.assertNotSuspendingTransaction();
        // One transaction covers the whole list: if inserting the third of three entities throws,
        // the first two are rolled back as well.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<ShortcutEntity2> getByPackages(List<String> packages) {
        // Builds the IN list with one placeholder per package; for example, packages [a, b] give
        // IN(?,?), with a bound at index 1 and b at index 2.
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM local_entities WHERE package_name IN(");
        final int _inputSize = packages.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Rows come back in ascending rank, lowest first; rows with equal rank have no defined
        // order among themselves.
        _stringBuilder.append(") ORDER BY rank ASC");
        final String _sql = _stringBuilder.toString();
        // One bind argument per requested package and no others.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : packages) {
            // A null entry is bound as NULL, and because NULL never equals anything under IN, it
            // matches no row.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfShortcutId = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcut_id");
            final int _cursorIndexOfHashedShortcutId =
                CursorUtil.getColumnIndexOrThrow(_cursor, "hashed_shortcut_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
            final int _cursorIndexOfIsDynamic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dynamic");
            final List<ShortcutEntity2> _result =
                new ArrayList<ShortcutEntity2>(_cursor.getCount());
            // Each row is mapped field by field exactly as in getAll.
            while (_cursor.moveToNext()) {
                final ShortcutEntity2 _item_1;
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
                _item_1 = new ShortcutEntity2(_tmpPackageName, _tmpUserId, _tmpShortcutId, _tmpHashedShortcutId, _tmpName, _tmpRank, _tmpIsDynamic);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void replaceAll(List<ShortcutEntity2> entities, Long limit) {
        // Wraps the inherited replaceAll in one transaction so that its work commits only if it
        // returns normally. Any transactions it opens through this database nest inside this one
        // and commit with it.
        this.database.beginTransaction();
        try {
            super.replaceAll(entities, limit);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the shared immutable empty list, so callers cannot add to it.
     */
    public static List<Class<?>> dependencies() {
        return Collections.emptyList();
    }
}
