/*
 * Reads and writes search_items rows, one per SearchItemBean, on a Room database. The constructor
 * builds three statement adapters that bind a bean's fields for insert-or-replace, delete and
 * update. Every public method runs its work through DBUtil.performBlocking. Writes pass false,
 * true to get a writable connection inside a transaction, and reads pass true, false. Read methods
 * prepare a statement, bind arguments, step through rows and copy columns into a bean or a sum
 * holder. They close the statement in a finally block, so it is released even when a step throws.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;

import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.SearchItemBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SearchItemDao_Impl implements SearchItemDao {
  /**
   * Database whose connections every method borrows through performBlocking.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter; INSERT OR REPLACE deletes any row that conflicts on a unique constraint and
   * writes the new one, which lets insertOrUpdate serve both new and existing items.
   */
  private final EntityInsertAdapter<SearchItemBean> __insertAdapterOfSearchItemBean;

  /**
   * Delete adapter keyed on the uniqueId and source pair.
   */
  private final EntityDeleteOrUpdateAdapter<SearchItemBean> __deleteAdapterOfSearchItemBean;

  /**
   * Update adapter; it matches rows on the same pair and rewrites every column.
   */
  private final EntityDeleteOrUpdateAdapter<SearchItemBean> __updateAdapterOfSearchItemBean;

  public SearchItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSearchItemBean = new EntityInsertAdapter<SearchItemBean>() {
      @Override
      @NonNull
      public String createQuery() {
        // The eight placeholders follow the column list, so bind must fill positions 1 to 8 in
        // that order: uniqueId, source, the three counts, the two times, then hotScore.
        return "INSERT OR REPLACE INTO `search_items` (`uniqueId`,`source`,`clickCount`,`clickQueryCount`,`exposureCount`,`exposureTime`,`clickTime`,`hotScore`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final SearchItemBean entity) {
        // Null strings are bound explicitly as SQL NULL; the numeric fields are primitives and are
        // bound directly.
        if (entity.unique == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.unique);
        }
        if (entity.source == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.source);
        }
        statement.bindLong(3, entity.clickCount);
        statement.bindLong(4, entity.clickQueryCount);
        statement.bindLong(5, entity.exposureCount);
        statement.bindLong(6, entity.exposureTime);
        statement.bindLong(7, entity.clickTime);
        statement.bindDouble(8, entity.hotScore);
      }
    };
    this.__deleteAdapterOfSearchItemBean = new EntityDeleteOrUpdateAdapter<SearchItemBean>() {
      @Override
      @NonNull
      public String createQuery() {
        // A bound NULL compared with = is never true, so a bean with a null unique or source
        // deletes nothing.
        return "DELETE FROM `search_items` WHERE `uniqueId` = ? AND `source` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final SearchItemBean entity) {
        if (entity.unique == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.unique);
        }
        if (entity.source == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.source);
        }
      }
    };
    this.__updateAdapterOfSearchItemBean = new EntityDeleteOrUpdateAdapter<SearchItemBean>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its changes, rather
        // than replace another row.
        return "UPDATE OR ABORT `search_items` SET `uniqueId` = ?,`source` = ?,`clickCount` = ?,`clickQueryCount` = ?,`exposureCount` = ?,`exposureTime` = ?,`clickTime` = ?,`hotScore` = ? WHERE `uniqueId` = ? AND `source` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final SearchItemBean entity) {
        if (entity.unique == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.unique);
        }
        if (entity.source == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.source);
        }
        statement.bindLong(3, entity.clickCount);
        statement.bindLong(4, entity.clickQueryCount);
        statement.bindLong(5, entity.exposureCount);
        statement.bindLong(6, entity.exposureTime);
        statement.bindLong(7, entity.clickTime);
        statement.bindDouble(8, entity.hotScore);
        // Positions 9 and 10 rebind the entity's own key for the WHERE clause, so the key columns
        // are written back unchanged. A bean whose key was altered looks up the new key and so
        // matches no existing row.
        if (entity.unique == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.unique);
        }
        if (entity.source == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.source);
        }
      }
    };
  }

  @Override
  public void insertOrUpdate(final List<SearchItemBean> entities) {
    // Writable connection inside one transaction, so if any insert throws, the whole batch is
    // rolled back.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfSearchItemBean.insert(_connection, entities);
      return null;
    });
  }

  @Override
  public void insertOrUpdate(final SearchItemBean item) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfSearchItemBean.insert(_connection, item);
      return null;
    });
  }

  @Override
  public void clearDB() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Removes every row in one statement; a single step() executes it.
      final String _sql = "DELETE FROM search_items";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteSearchItems(final List<SearchItemBean> items) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handleMultiple runs the keyed delete once per bean within this transaction; beans with no
      // matching row are skipped without error.
      __deleteAdapterOfSearchItemBean.handleMultiple(_connection, items);
      return null;
    });
  }

  @Override
  public void update(final SearchItemBean item) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // If no row carries this key, nothing changes and no error is raised.
      __updateAdapterOfSearchItemBean.handle(_connection, item);
      return null;
    });
  }

  @Override
  public void deleteExpired(final long expirationTime) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> deleteExpiredTask(expirationTime, _connection));
  }

  /**
   * Static so the body can run on whatever connection it is given. It removes each row whose
   * clickTime or exposureTime is below the cutoff. Example: with expirationTime 1000, a row with
   * clickTime 1500 and exposureTime 900 is removed because 900 < 1000. A row with 1000 and 1200
   * stays, since both comparisons are strict.
   */
  public static Object deleteExpiredTask(final long expirationTime, final SQLiteConnection _connection) {
      final String _sql = "DELETE FROM search_items WHERE clickTime < ? OR exposureTime < ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Both placeholders receive the same cutoff, one for each time column.
        _stmt.bindLong(_argIndex, expirationTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, expirationTime);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
  }

  @Override
  public SearchItemBean queryItem(final String unique, final String source) {
    // Read-only connection without a transaction, since a single SELECT needs none.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> queryItemTask(unique, source, _connection));
  }

  // Entry point of the shared dispatch object (DaoQueryDispatcher's default kind).
  public static SearchItemBean queryItemTask(final String unique, final String source, final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM search_items WHERE uniqueId = ? and source = ?";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (unique == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, unique);
      }
      _argIndex = 2;
      if (source == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, source);
      }
      // SELECT * fixes no column order in code, so each index is looked up by name;
      // getColumnIndexOrThrow throws if the table lacks that column.
      final int _columnIndexOfUnique = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uniqueId");
      final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
      final int _columnIndexOfClickCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clickCount");
      final int _columnIndexOfClickQueryCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clickQueryCount");
      final int _columnIndexOfExposureCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exposureCount");
      final int _columnIndexOfExposureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exposureTime");
      final int _columnIndexOfClickTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clickTime");
      final int _columnIndexOfHotScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hotScore");
      final SearchItemBean _result;
      // Only the first row is read; with no match the method returns null, and a null unique or
      // source never matches because = NULL is not true.
      if (_stmt.step()) {
        _result = new SearchItemBean();
        if (_stmt.isNull(_columnIndexOfUnique)) {
          _result.unique = null;
        } else {
          _result.unique = _stmt.getText(_columnIndexOfUnique);
        }
        if (_stmt.isNull(_columnIndexOfSource)) {
          _result.source = null;
        } else {
          _result.source = _stmt.getText(_columnIndexOfSource);
        }
        // Counts are read as 64-bit values and narrowed with (int), which keeps only the low 32
        // bits.
        _result.clickCount = (int) (_stmt.getLong(_columnIndexOfClickCount));
        _result.clickQueryCount = (int) (_stmt.getLong(_columnIndexOfClickQueryCount));
        _result.exposureCount = (int) (_stmt.getLong(_columnIndexOfExposureCount));
        _result.exposureTime = _stmt.getLong(_columnIndexOfExposureTime);
        _result.clickTime = _stmt.getLong(_columnIndexOfClickTime);
        _result.hotScore = _stmt.getDouble(_columnIndexOfHotScore);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  @Override
  public List<SearchItemBean> getAllSearchItems() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM search_items";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfUnique = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uniqueId");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfClickCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clickCount");
        final int _columnIndexOfClickQueryCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clickQueryCount");
        final int _columnIndexOfExposureCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exposureCount");
        final int _columnIndexOfExposureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exposureTime");
        final int _columnIndexOfClickTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clickTime");
        final int _columnIndexOfHotScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hotScore");
        // An empty table yields an empty list, not null.
        final List<SearchItemBean> _result = new ArrayList<SearchItemBean>();
        while (_stmt.step()) {
          final SearchItemBean _item;
          _item = new SearchItemBean();
          if (_stmt.isNull(_columnIndexOfUnique)) {
            _item.unique = null;
          } else {
            _item.unique = _stmt.getText(_columnIndexOfUnique);
          }
          if (_stmt.isNull(_columnIndexOfSource)) {
            _item.source = null;
          } else {
            _item.source = _stmt.getText(_columnIndexOfSource);
          }
          _item.clickCount = (int) (_stmt.getLong(_columnIndexOfClickCount));
          _item.clickQueryCount = (int) (_stmt.getLong(_columnIndexOfClickQueryCount));
          _item.exposureCount = (int) (_stmt.getLong(_columnIndexOfExposureCount));
          _item.exposureTime = _stmt.getLong(_columnIndexOfExposureTime);
          _item.clickTime = _stmt.getLong(_columnIndexOfClickTime);
          _item.hotScore = _stmt.getDouble(_columnIndexOfHotScore);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public SumOfClickCounts queryAllSUMClickCount() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // An aggregate without GROUP BY returns exactly one row even over an empty table, so step()
      // yields a row here.
      final String _sql = "SELECT SUM(clickCount) as totalClicks, SUM(clickQueryCount) as totalQueryClick FROM search_items";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final SumOfClickCounts _result;
        if (_stmt.step()) {
          _result = new SumOfClickCounts();
          // Columns are read by position in SELECT order: 0 is totalClicks, 1 is totalQueryClick.
          _result.totalClicks = (int) (_stmt.getLong(0));
          _result.totalQueryClick = (int) (_stmt.getLong(1));
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public SumOfExposureCounts queryAllSUMExposureCount() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT SUM(exposureCount) as totalExposures FROM search_items";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final SumOfExposureCounts _result;
        if (_stmt.step()) {
          _result = new SumOfExposureCounts();
          // Same single-row aggregate; the sum is narrowed to int before it is stored.
          _result.totalExposures = (int) (_stmt.getLong(0));
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public SumOfClickCounts querySUMClickCountByType(final String source) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Sums are limited to one source; a null source binds NULL and matches no row, yet the
      // aggregate still returns its single row.
      final String _sql = "SELECT SUM(clickCount) as totalClicks, SUM(clickQueryCount) as totalQueryClick FROM search_items WHERE source = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (source == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, source);
        }
        final SumOfClickCounts _result;
        if (_stmt.step()) {
          _result = new SumOfClickCounts();
          _result.totalClicks = (int) (_stmt.getLong(0));
          _result.totalQueryClick = (int) (_stmt.getLong(1));
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public SumOfExposureCounts querySUMExposureCountByType(final String source) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Same as querySUMClickCountByType but sums only exposureCount for the given source.
      final String _sql = "SELECT SUM(exposureCount) as totalExposures FROM search_items WHERE source = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (source == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, source);
        }
        final SumOfExposureCounts _result;
        if (_stmt.step()) {
          _result = new SumOfExposureCounts();
          _result.totalExposures = (int) (_stmt.getLong(0));
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
