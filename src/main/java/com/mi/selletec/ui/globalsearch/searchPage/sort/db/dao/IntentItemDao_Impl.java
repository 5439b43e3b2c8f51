/*
 * Runs the intent_items DAO on a RoomDatabase through DBUtil.performBlocking, with writes in a
 * read-write transaction and reads on a read-only connection without one. Each public method
 * builds its SQL, adding one placeholder per list element for IN clauses, then hands a lambda or
 * helper object to performBlocking, which lends a SQLiteConnection. The private helpers prepare
 * the statement, bind arguments by 1-based index, step it, map columns onto beans and close the
 * statement in a finally block. Two adapters made in the constructor hold the insert-or-replace
 * and delete SQL and bind a bean's fields onto them.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import app.ads.Strings;

import com.mi.ai.search.business.answers.database.DbQuery;
import com.mi.ai.search.business.answers.AnswersCallback2;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.IntentItemBean;
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent.GlobalIntentItemBean;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IntentItemDao_Impl implements IntentItemDao {
  /**
   * Database whose connections every call borrows via DBUtil.performBlocking.
   */
  private final RoomDatabase __db;

  /**
   * Binds all nine IntentItemBean fields into the INSERT OR REPLACE statement; used for both the
   * single and the list insert.
   */
  private final EntityInsertAdapter __insertAdapterOfIntentItemBean;

  /**
   * Binds the three match fields of a bean into the delete statement built in the constructor.
   */
  private final EntityDeleteOrUpdateAdapter __deleteAdapterOfIntentItemBean;

  /**
   * Builds both adapters once per DAO; they hold only SQL and binding logic and are given a
   * connection on each call.
   */
  public IntentItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfIntentItemBean = new EntityInsertAdapter<IntentItemBean>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes a clash on the table's key drop the old row and insert this one, which
        // is what lets insertOrUpdate overwrite existing counts.
        return "INSERT OR REPLACE INTO `intent_items` (`query`,`uniqueId`,`source`,`clickCount`,`lastUpdateTime`,`intentType`,`intentFrom`,`gid`,`gil`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final IntentItemBean entity) {
        // Text columns bind NULL when the field is null instead of calling bindText with null;
        // positions 1 to 9 follow the column order in createQuery.
        if (entity.query == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.query);
        }
        if (entity.uniqueId == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.uniqueId);
        }
        if (entity.source == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.source);
        }
        statement.bindLong(4, entity.clickCount);
        statement.bindLong(5, entity.lastUpdateTime);
        statement.bindLong(6, entity.intentType);
        // The bean's from field goes to the intentFrom column at position 7.
        statement.bindLong(7, entity.from);
        statement.bindDouble(8, entity.gid);
        statement.bindDouble(9, entity.gil);
      }
    };
    this.__deleteAdapterOfIntentItemBean = new EntityDeleteOrUpdateAdapter<IntentItemBean>() {
      @Override
      @NonNull
      public String createQuery() {
        // A row is matched only by uniqueId, query and intentFrom; the bean's source plays no part
        // in which row is deleted.
        return "DELETE FROM `intent_items` WHERE `uniqueId` = ? AND `query` = ? AND `intentFrom` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final IntentItemBean entity) {
        if (entity.uniqueId == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.uniqueId);
        }
        if (entity.query == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.query);
        }
        statement.bindLong(3, entity.from);
      }
    };
  }

  @Override
  public void insertOrUpdate(final List<IntentItemBean> data) {
    // Runs as a write (readOnly false) inside a transaction, so the whole list is inserted or none
    // of it if a bind or step throws.
    DBUtil.performBlocking(__db, false, true, db -> insertItemsTx(this, data, db));
  }

  @Override
  public void insertOrUpdate(final IntentItemBean data) {
    // Same write-in-transaction mode as the list insert; the helper object receives this DAO, the
    // bean and a mode number.
    DBUtil.performBlocking(__db, false, true, new IntentItemTransaction(this, data, 1));
  }

  /**
   * Uses the same helper class as the single insert, told apart only by the mode number 0.
   */
  @Override
  public void delete(final IntentItemBean data) {
    DBUtil.performBlocking(__db, false, true, new IntentItemTransaction(this, data, 0));
  }

  @Override
  public List<IntentItemBean> queryItem(final List<String> query, final String uniqueId,
      final String source, final int intentFrom) {
    final StringBuilder _stringBuilder = Strings.newBuilderFrom("SELECT * FROM intent_items WHERE `query` IN (");
    // A null list still gets one placeholder, bound to NULL later, so the SQL stays valid and
    // matches no rows because NULL never equals a value.
    final int _inputSize = (query == null ? 1 : query.size());
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The finished SQL must end with the uniqueId, source and intentFrom placeholders in that
    // order, because queryItemsInternal binds them at 1+n, 2+n and 3+n; for a two-element list
    // that is positions 3, 4 and 5.
    final String _sql = Strings.appendThree(_stringBuilder.append(") AND uniqueId = ").append("?").append(" AND source = "), "?", " and intentFrom = ", "?");
    // Read-only and outside a transaction; _sql and _inputSize are passed along so the binder
    // knows where the list placeholders stop.
    return DBUtil.performBlocking(__db, true, false, db -> queryItemsTask(_sql, query, _inputSize, uniqueId, source, intentFrom, db));
  }

  @Override
  public IntentItemBean queryItem(final String query, final String uniqueId, final String source,
      final int intentFrom) {
    // Fixed SQL with a limit of 1, so the result is the first matching row or null.
    return DBUtil.performBlocking(__db, true, false, db -> queryItemTask(query, uniqueId, source, intentFrom, db));
  }

  @Override
  public GlobalIntentItemBean getGidGil(final String query, final String uniqueId,
      final String source) {
    return (GlobalIntentItemBean) DBUtil.performBlocking(__db, true, false, new AnswersCallback2(query, 1, uniqueId, source));
  }

  @Override
  public int queryLinkClickCount(final List<String> query, final String source,
      final int intentFrom) {
    final StringBuilder _stringBuilder = Strings.newBuilderFrom("SELECT SUM(clickCount) as totalClicks FROM intent_items WHERE `query` IN (");
    // Same placeholder rule as queryItem: a null list gets one NULL-bound placeholder, and here
    // source and intentFrom follow at 1+n and 2+n.
    final int _inputSize = (query == null ? 1 : query.size());
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    final String _sql = _stringBuilder.append(") and source = ").append("?").append(" and intentFrom = ").append("?").toString();
    // The helper's result is unboxed to int, so a null result would throw a NullPointerException.
    return (Integer) DBUtil.performBlocking(__db, true, false, new IntentItemQueryCallable(_sql, query, _inputSize, source, intentFrom, 0));
  }

  @Override
  public int queryClickCountBySource(final String source, final int intentFrom) {
    // Fixed SQL, so no placeholder building is needed before the read.
    return (Integer) DBUtil.performBlocking(__db, true, false, new DbQuery(source, intentFrom, 3));
  }

  @Override
  public List<IdCount> queryClickCountsMap(final List<String> query, final String source,
      final int intentFrom) {
    final StringBuilder _stringBuilder = Strings.newBuilderFrom("SELECT uniqueId, clickCount FROM intent_items WHERE uniqueId IN (");
    // The list holds uniqueId values; the null and size rules match the other IN queries.
    final int _inputSize = (query == null ? 1 : query.size());
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    final String _sql = _stringBuilder.append(") and source = ").append("?").append(" and intentFrom = ").append("?").toString();
    return (List<IdCount>) DBUtil.performBlocking(__db, true, false, new IntentItemQueryCallable(_sql, query, _inputSize, source, intentFrom, 1));
  }

  @Override
  public void deleteExpired(final long lastUpdateTime) {
    // Runs as a transactional write, like insert and delete.
    DBUtil.performBlocking(__db, false, true, new DaoQueryAction(lastUpdateTime, 0));
  }

  /**
   * Instance methods because the adapters are instance fields; each returns null so it fits the
   * Object-returning block performBlocking expects.
   */
  private Object insertItemsInternal(final List<IntentItemBean> data, final SQLiteConnection __db) {
    __insertAdapterOfIntentItemBean.insert(__db, data);
    return null;
  }

  private Object insertItemInternal(final IntentItemBean data, final SQLiteConnection __db) {
    __insertAdapterOfIntentItemBean.insert(__db, data);
    return null;
  }

  /**
   * handle binds the bean's match fields into the delete SQL and executes it; a bean with no
   * matching row changes nothing.
   */
  private Object deleteItemInternal(final IntentItemBean data, final SQLiteConnection __db) {
    __deleteAdapterOfIntentItemBean.handle(__db, data);
    return null;
  }

  /**
   * Binds in two parts, list elements from index 1 and then uniqueId, source and intentFrom at
   * fixed offsets past the list, and maps every result row to a new IntentItemBean.
   */
  private static List<IntentItemBean> queryItemsInternal(final String _sql,
      final List<String> query, final int _inputSize, final String uniqueId, final String source,
      final int intentFrom, final SQLiteConnection __db) {
    // The outer try only routes exceptions through rethrow; the inner try owns the statement.
    try {
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item : query) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        // Resets to 1 + n rather than trusting the loop counter, so with a null list (n = 1, one
        // NULL bound) uniqueId still lands at 2.
        _argIndex = 1 + _inputSize;
        if (uniqueId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uniqueId);
        }
        _argIndex = 2 + _inputSize;
        if (source == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, source);
        }
        _argIndex = 3 + _inputSize;
        _stmt.bindLong(_argIndex, intentFrom);
        // Columns are found by name because SELECT * does not fix an order; getColumnIndexOrThrow
        // fails if a named column such as intentFrom is absent.
        final int _columnIndexOfQuery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "query");
        final int _columnIndexOfUniqueId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uniqueId");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfClickCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clickCount");
        final int _columnIndexOfLastUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdateTime");
        final int _columnIndexOfIntentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "intentType");
        final int _columnIndexOfFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "intentFrom");
        final int _columnIndexOfGid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gid");
        final int _columnIndexOfGil = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gil");
        final List<IntentItemBean> _result = new ArrayList<IntentItemBean>();
        // Every row produces a fresh bean; no match gives an empty list, not null.
        while (_stmt.step()) {
          final IntentItemBean _item_1;
          _item_1 = new IntentItemBean();
          if (_stmt.isNull(_columnIndexOfQuery)) {
            _item_1.query = null;
          } else {
            _item_1.query = _stmt.getText(_columnIndexOfQuery);
          }
          if (_stmt.isNull(_columnIndexOfUniqueId)) {
            _item_1.uniqueId = null;
          } else {
            _item_1.uniqueId = _stmt.getText(_columnIndexOfUniqueId);
          }
          if (_stmt.isNull(_columnIndexOfSource)) {
            _item_1.source = null;
          } else {
            _item_1.source = _stmt.getText(_columnIndexOfSource);
          }
          // Integer columns come back as long and are narrowed to int, so values beyond the int
          // range would wrap.
          _item_1.clickCount = (int) (_stmt.getLong(_columnIndexOfClickCount));
          _item_1.lastUpdateTime = _stmt.getLong(_columnIndexOfLastUpdateTime);
          _item_1.intentType = (int) (_stmt.getLong(_columnIndexOfIntentType));
          _item_1.from = (int) (_stmt.getLong(_columnIndexOfFrom));
          _item_1.gid = _stmt.getDouble(_columnIndexOfGid);
          _item_1.gil = _stmt.getDouble(_columnIndexOfGil);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a bind, step or mapping throws.
        _stmt.close();
      }
    } catch (Throwable _e) {
      // Lets this method, which declares no checked exceptions, throw whatever prepare or step
      // raised.
      throw rethrow(_e);
    }
  }

  /**
   * Binds the four arguments at fixed indexes 1 to 4 and reads at most one row; with no match it
   * returns null instead of an empty bean.
   */
  private static IntentItemBean queryItemInternal(final String query, final String uniqueId,
      final String source, final int intentFrom, final SQLiteConnection __db) {
    final String _sql = "SELECT * FROM intent_items WHERE `query` = ? AND uniqueId = ? and source = ? and intentFrom = ? limit 1";
    try {
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        _argIndex = 2;
        if (uniqueId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uniqueId);
        }
        _argIndex = 3;
        if (source == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, source);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, intentFrom);
        final int _columnIndexOfQuery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "query");
        final int _columnIndexOfUniqueId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uniqueId");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfClickCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clickCount");
        final int _columnIndexOfLastUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdateTime");
        final int _columnIndexOfIntentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "intentType");
        final int _columnIndexOfFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "intentFrom");
        final int _columnIndexOfGid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gid");
        final int _columnIndexOfGil = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gil");
        final IntentItemBean _result;
        if (_stmt.step()) {
          _result = new IntentItemBean();
          if (_stmt.isNull(_columnIndexOfQuery)) {
            _result.query = null;
          } else {
            _result.query = _stmt.getText(_columnIndexOfQuery);
          }
          if (_stmt.isNull(_columnIndexOfUniqueId)) {
            _result.uniqueId = null;
          } else {
            _result.uniqueId = _stmt.getText(_columnIndexOfUniqueId);
          }
          if (_stmt.isNull(_columnIndexOfSource)) {
            _result.source = null;
          } else {
            _result.source = _stmt.getText(_columnIndexOfSource);
          }
          _result.clickCount = (int) (_stmt.getLong(_columnIndexOfClickCount));
          _result.lastUpdateTime = _stmt.getLong(_columnIndexOfLastUpdateTime);
          _result.intentType = (int) (_stmt.getLong(_columnIndexOfIntentType));
          _result.from = (int) (_stmt.getLong(_columnIndexOfFrom));
          _result.gid = _stmt.getDouble(_columnIndexOfGid);
          _result.gil = _stmt.getDouble(_columnIndexOfGil);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    } catch (Throwable _e) {
      throw rethrow(_e);
    }
  }

  /**
   * Reads only gid and gil by position, 0 and 1 as in the SELECT list, and builds a
   * GlobalIntentItemBean from them; with no LIMIT, only the first matching row is used, and null
   * is returned when none match.
   */
  private static GlobalIntentItemBean getGidGilInternal(final String query, final String uniqueId,
      final String source, final SQLiteConnection __db) {
    final String _sql = "SELECT gid, gil FROM intent_items WHERE `query` = ? AND uniqueId = ? AND source = ? AND intentFrom = 1";
    try {
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        _argIndex = 2;
        if (uniqueId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uniqueId);
        }
        _argIndex = 3;
        if (source == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, source);
        }
        final GlobalIntentItemBean _result;
        if (_stmt.step()) {
          final double _tmpGid;
          _tmpGid = _stmt.getDouble(0);
          final double _tmpGil;
          _tmpGil = _stmt.getDouble(1);
          _result = new GlobalIntentItemBean(_tmpGid,_tmpGil);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    } catch (Throwable _e) {
      throw rethrow(_e);
    }
  }

  /**
   * Sums clickCount over rows whose query is in the list for one source and intentFrom; the
   * aggregate always yields one row, and when nothing matches SUM gives NULL, which getLong reads
   * as 0.
   */
  private static int queryLinkClickCountInternal(final String _sql, final List<String> query,
      final int _inputSize, final String source, final int intentFrom, final SQLiteConnection __db) {
    try {
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item : query) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        _argIndex = 1 + _inputSize;
        if (source == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, source);
        }
        _argIndex = 2 + _inputSize;
        _stmt.bindLong(_argIndex, intentFrom);
        final int _result;
        if (_stmt.step()) {
          final int _tmp;
          // The long sum is narrowed to int, so a total above Integer.MAX_VALUE would wrap.
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    } catch (Throwable _e) {
      throw rethrow(_e);
    }
  }

  /**
   * Unlike the list queries it declares throws Exception and has no rethrow wrapper, so errors
   * reach the caller as thrown; the statement is still closed in finally.
   */
  private static int queryClickCountBySourceInternal(final String source, final int intentFrom,
      final SQLiteConnection __db) throws Exception {
    final String _sql = "SELECT SUM(clickCount) as totalClicks FROM intent_items WHERE source = ? and intentFrom = ?";
    final SQLiteStatement _stmt = __db.prepare(_sql);
    try {
      int _argIndex = 1;
      if (source == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, source);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, intentFrom);
      final int _result;
      // Same aggregate rule as queryLinkClickCountInternal: one row per call, with a NULL sum
      // reading as 0.
      if (_stmt.step()) {
        final int _tmp;
        _tmp = (int) (_stmt.getLong(0));
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  /**
   * Returns one IdCount per matching row in SQLite's row order; duplicate uniqueIds in the list do
   * not duplicate rows, since IN is a membership test.
   */
  private static List<IdCount> queryClickCountsMapInternal(final String _sql,
      final List<String> query, final int _inputSize, final String source, final int intentFrom,
      final SQLiteConnection __db) {
    try {
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item : query) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        _argIndex = 1 + _inputSize;
        if (source == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, source);
        }
        _argIndex = 2 + _inputSize;
        _stmt.bindLong(_argIndex, intentFrom);
        // Fixed positions are used because the SELECT names uniqueId then clickCount; reordering
        // that list would swap the fields.
        final int _columnIndexOfUniqueId = 0;
        final int _columnIndexOfClickCount = 1;
        final List<IdCount> _result = new ArrayList<IdCount>();
        while (_stmt.step()) {
          final IdCount _item_1;
          _item_1 = new IdCount();
          if (_stmt.isNull(_columnIndexOfUniqueId)) {
            _item_1.uniqueId = null;
          } else {
            _item_1.uniqueId = _stmt.getText(_columnIndexOfUniqueId);
          }
          _item_1.clickCount = (int) (_stmt.getLong(_columnIndexOfClickCount));
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    } catch (Throwable _e) {
      throw rethrow(_e);
    }
  }

  /**
   * Executes one DELETE with the cutoff bound at index 1; step runs it, there is no row to read,
   * and the method returns null.
   */
  private static Object deleteExpiredInternal(final long lastUpdateTime,
      final SQLiteConnection __db) {
    final String _sql = "DELETE FROM intent_items WHERE lastUpdateTime < ?";
    final SQLiteStatement _stmt = __db.prepare(_sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, lastUpdateTime);
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return null;
  }

  /**
   * Public static bridges to the private helpers, taking the connection as the last argument so
   * lambdas or helper objects given to performBlocking can call them; the list insert lambda above
   * uses this one.
   */
  public static Object insertItemsTx(final IntentItemDao_Impl iao,
      final List<IntentItemBean> data, final SQLiteConnection __db) {
    return iao.insertItemsInternal(data, __db);
  }

  public static Object insertItemTx(final IntentItemDao_Impl iao, final IntentItemBean data,
      final SQLiteConnection __db) {
    return iao.insertItemInternal(data, __db);
  }

  public static Object deleteItemTx(final IntentItemDao_Impl iao, final IntentItemBean data,
      final SQLiteConnection __db) {
    return iao.deleteItemInternal(data, __db);
  }

  /**
   * queryItemsTask and queryItemTask are the targets of the two queryItem lambdas above.
   */
  public static List<IntentItemBean> queryItemsTask(final String _sql, final List<String> query,
      final int _inputSize, final String uniqueId, final String source, final int intentFrom,
      final SQLiteConnection __db) {
    return queryItemsInternal(_sql, query, _inputSize, uniqueId, source, intentFrom, __db);
  }

  public static IntentItemBean queryItemTask(final String query, final String uniqueId,
      final String source, final int intentFrom, final SQLiteConnection __db) {
    return queryItemInternal(query, uniqueId, source, intentFrom, __db);
  }

  public static GlobalIntentItemBean getGidGilTx(final String query, final String uniqueId,
      final String source, final SQLiteConnection __db) {
    return getGidGilInternal(query, uniqueId, source, __db);
  }

  /**
   * Returns Integer so the sum can travel through performBlocking's generic result.
   */
  public static Integer queryLinkClickCountTx(final String _sql, final List<String> query,
      final int _inputSize, final String source, final int intentFrom, final SQLiteConnection __db) {
    return queryLinkClickCountInternal(_sql, query, _inputSize, source, intentFrom, __db);
  }

  public static Integer queryClickCountBySourceTx(final String source, final int intentFrom,
      final SQLiteConnection __db) throws Exception {
    return queryClickCountBySourceInternal(source, intentFrom, __db);
  }

  public static List<IdCount> queryClickCountsMapTx(final String _sql,
      final List<String> query, final int _inputSize, final String source, final int intentFrom,
      final SQLiteConnection __db) {
    return queryClickCountsMapInternal(_sql, query, _inputSize, source, intentFrom, __db);
  }

  public static Object deleteExpiredTx(final long lastUpdateTime, final SQLiteConnection __db) {
    return deleteExpiredInternal(lastUpdateTime, __db);
  }

  /**
   * No type converters are needed because every bound field is a String, int, long or double.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Rethrows any throwable without wrapping, so checked statement errors pass through unchanged.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // Declared to return RuntimeException only so callers can write throw rethrow(e) and satisfy
    // the compiler; the cast is erased at runtime, so the original throwable, checked or not, is
    // thrown as is.
    throw (T) thrown;
  }
}
