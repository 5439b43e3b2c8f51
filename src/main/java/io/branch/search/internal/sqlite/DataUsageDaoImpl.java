/*
 * Implements UsageDao against a Room database for the data_usage table. The constructor builds the
 * insertion adapter and the shared prepared statements once. Each write method acquires a
 * statement, binds its arguments, executes it inside a transaction and releases it in a finally
 * block. addIfMissing and addUsage wrap the inherited UsageDao logic in one outer transaction, so
 * the insert, the update and the pruning commit or roll back together. getUsage binds nine
 * placeholders because each filter value appears four times in its SQL.
 */
package io.branch.search.internal.sqlite;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.branch.search.internal.RemoteConfig;
import io.branch.search.internal.util.DateOffset;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DataUsageDaoImpl extends UsageDao {
  // Every method below opens and closes its transactions on this database.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DataUsage> __insertionAdapterOfDataUsage;

  public final SharedSQLiteStatement __preparedStmtOfUpdateUsage;

  public final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DataUsageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataUsage = new EntityInsertionAdapter<DataUsage>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that conflicts with an existing key is skipped. insertAndReturnId
        // then yields -1, and UsageDao.addIfMissing uses that value to fall back to updateUsage.
        return "INSERT OR IGNORE INTO `data_usage` (`date`,`channel`,`connection_type`,`usage`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataUsage value) {
        // Placeholders 1 to 3 take date, channel and connection type, and null becomes SQL NULL.
        // Usage is a primitive, so it is always bound as a long.
        if (value.date == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.date);
        }
        if (value.channel == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.channel);
        }
        if (value.connectionType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.connectionType);
        }
        stmt.bindLong(4, value.usage);
      }
    };
    this.__preparedStmtOfUpdateUsage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Adds the given amount to the stored usage instead of overwriting it. The placeholder
        // order is usage, date, channel, connection type, which matches the binds in updateUsage.
        final String query = "UPDATE data_usage SET usage = (usage + ?) WHERE date = ? AND channel = ? AND connection_type = ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strict less-than keeps rows dated exactly on the cutoff. Dates are bound as strings, so
        // the cutoff uses text ordering.
        final String query = "DELETE FROM data_usage WHERE date < ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM data_usage";
        return query;
      }
    };
  }

  @Override
  public long insert(DataUsage dataUsage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when the IGNORE rule skipped a conflicting row.
      long _result = __insertionAdapterOfDataUsage.insertAndReturnId(dataUsage);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addIfMissing(DataUsage dataUsage) {
    // The inherited insert and update each open their own transaction. Those transactions nest
    // inside this one, so both steps commit together or not at all.
    __db.beginTransaction();
    try {
      super.addIfMissing(dataUsage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addUsage(RemoteConfig rcConfig, String channel, long usage, String connectionType,
      DateOffset dateOffset) {
    // Puts the inherited add and the deletion of expired days in one transaction.
    __db.beginTransaction();
    try {
      super.addUsage(rcConfig, channel, usage, connectionType, dateOffset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUsage(String date, String channel, String connetionType, long usage) {
    __db.assertNotSuspendingTransaction();
    // Each acquire must be paired with the release in the finally block below, so the shared
    // compiled statement can be handed out again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUsage.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, usage);
    _argIndex = 2;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (channel == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, channel);
    }
    _argIndex = 4;
    if (connetionType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, connetionType);
    }
    // Binding happens before the transaction begins; only execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUsage.release(_stmt);
    }
  }

  @Override
  public void deleteBefore(String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
    int _argIndex = 1;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBefore.release(_stmt);
    }
  }

  @Override
  public long getUsage(String sinceDate, String allowedChannels, String allowedConnectionTypes) {
    // Each filter is a pipe-delimited list such as "|a|b|". A filter of '||', empty or null
    // matches every row. Otherwise INSTR looks for the row value wrapped in pipes, so channel "a"
    // matches but "ab" does not.
    final String _sql = "SELECT SUM(usage) FROM data_usage WHERE date > ? AND ((? = '||' OR ? ='' OR ? is null) OR INSTR(?, '|' || channel || '|') > 0)AND ((? = '||' OR ? ='' OR ? is null) OR INSTR(?, '|' || connection_type || '|') > 0)";
    // Nine placeholders: sinceDate once, then allowedChannels four times and
    // allowedConnectionTypes four times, bound in that order below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    if (sinceDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sinceDate);
    }
    _argIndex = 2;
    // Positions 2 through 5 all receive allowedChannels.
    if (allowedChannels == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, allowedChannels);
    }
    _argIndex = 3;
    if (allowedChannels == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, allowedChannels);
    }
    _argIndex = 4;
    if (allowedChannels == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, allowedChannels);
    }
    _argIndex = 5;
    if (allowedChannels == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, allowedChannels);
    }
    _argIndex = 6;
    // Positions 6 through 9 all receive allowedConnectionTypes.
    if (allowedConnectionTypes == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, allowedConnectionTypes);
    }
    _argIndex = 7;
    if (allowedConnectionTypes == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, allowedConnectionTypes);
    }
    _argIndex = 8;
    if (allowedConnectionTypes == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, allowedConnectionTypes);
    }
    _argIndex = 9;
    if (allowedConnectionTypes == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, allowedConnectionTypes);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final long _result;
      // An aggregate SUM returns one row even when nothing matches, and that row holds NULL. The 0
      // fallback covers a cursor with no rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor and the pooled query object are both freed, even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.EMPTY_LIST;
  }
}
