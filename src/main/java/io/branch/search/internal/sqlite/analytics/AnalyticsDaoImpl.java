/*
 * Stores and reads search analytics rows in a Room-managed SQLite database, covering five tables:
 * impressions, search clicks, app clicks, entities and virtual requests. The constructor builds
 * one insertion adapter per table and three reusable DELETE statements, all bound to the one
 * database handle kept in __db. Insert and trim methods run their SQL inside a transaction that
 * commits only when setTransactionSuccessful is reached, and rolls back when an exception skips
 * it. Read methods optionally bind a LIMIT, walk a cursor row by row into entity objects, and
 * always close the cursor and release the pooled query in finally. Three composite save methods
 * wrap base-class logic in one transaction, reaching that logic through static helpers and private
 * super-calling methods.
 */
package io.branch.search.internal.sqlite.analytics;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Concrete AnalyticsDao that supplies the SQL behind each table operation and overrides three
 * base-class save methods so their work runs in a single transaction.
 */
public final class AnalyticsDaoImpl extends AnalyticsDao {
  /**
   * The only database handle this object uses: every adapter and shared statement below is created
   * against it, and every method opens transactions or queries through it.
   */
  public final RoomDatabase __db;

  /**
   * Inserts or replaces UnifiedImpression rows in unified_impressions; used only by
   * insertImpressionRows.
   */
  public final EntityInsertionAdapter<UnifiedImpression> __insertionAdapterOfUnifiedImpression;

  /**
   * Inserts or replaces one SearchClick row in search_clicks; used only by insertSearchClickRow.
   */
  public final EntityInsertionAdapter<SearchClick> __insertionAdapterOfSearchClick;

  /**
   * Inserts or replaces one AppClick row in app_clicks; used only by insertAppClickRow.
   */
  public final EntityInsertionAdapter<AppClick> __insertionAdapterOfAppClick;

  /**
   * Inserts or replaces UnifiedEntity rows in unified_entities; used only by insertEntityRows.
   */
  public final EntityInsertionAdapter<UnifiedEntity> __insertionAdapterOfUnifiedEntity;

  /**
   * Inserts or replaces one UnifiedVirtualRequest row in unified_virtual_requests; used only by
   * insertVirtualRequestRow.
   */
  public final EntityInsertionAdapter<UnifiedVirtualRequest> __insertionAdapterOfUnifiedVirtualRequest;

  /**
   * Reusable compiled DELETE behind trimSearchClicks; each call must acquire it, bind the limit,
   * and release it afterwards so the next call can reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfTrimSearchClicks;

  /**
   * Reusable compiled DELETE behind trimAppClicks, with the same acquire, bind and release order
   * as the search-click trim.
   */
  public final SharedSQLiteStatement __preparedStmtOfTrimAppClicksMax;

  /**
   * Reusable compiled DELETE behind trimVirtualRequests, with the same acquire, bind and release
   * order as the other trims.
   */
  public final SharedSQLiteStatement __preparedStmtOfTrimVirtualRequestsMax;

  /**
   * Builds the adapters and shared statements only; it runs no SQL, so constructing the DAO does
   * not touch table contents.
   */
  public AnalyticsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnifiedImpression = new EntityInsertionAdapter<UnifiedImpression>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing row on a primary key or unique
        // constraint replace that row instead of failing the insert. The seven placeholders are
        // filled by position, so the column list here and the bind indexes below must stay in the
        // same order.
        return "INSERT OR REPLACE INTO `unified_impressions` (`request_id`,`result_id`,`entity_id`,`area`,`start_time`,`duration`,`analytics_window_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnifiedImpression value) {
        if (value.requestId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.requestId);
        }
        // resultId is a primitive int, so it always binds a number and never NULL.
        stmt.bindLong(2, value.resultId);
        if (value.entityId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.entityId);
        }
        // area is a float widened to double for binding; getImpressions reads it back with
        // getFloat, so it round-trips at float precision.
        stmt.bindDouble(4, value.area);
        stmt.bindLong(5, value.startTime);
        stmt.bindLong(6, value.duration);
        if (value.analyticsWindowId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.analyticsWindowId);
        }
      }
    };
    this.__insertionAdapterOfSearchClick = new EntityInsertionAdapter<SearchClick>(__db) {
      @Override
      public String createQuery() {
        // Six placeholders in the order session_id, timestamp, request_id, result_id,
        // package_name, entity_id. The bind indexes below follow this order, not the SearchClick
        // constructor order.
        return "INSERT OR REPLACE INTO `search_clicks` (`session_id`,`timestamp`,`request_id`,`result_id`,`package_name`,`entity_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchClick value) {
        if (value.sessionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.sessionId);
        }
        // timestamp is a primitive long, so every stored click has a non-NULL timestamp for ORDER
        // BY and the trim statement to compare.
        stmt.bindLong(2, value.timestamp);
        if (value.requestId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.requestId);
        }
        stmt.bindLong(4, value.resultId);
        if (value.packageName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.packageName);
        }
        if (value.entityId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.entityId);
        }
      }
    };
    this.__insertionAdapterOfAppClick = new EntityInsertionAdapter<AppClick>(__db) {
      @Override
      public String createQuery() {
        // Four placeholders in the order session_id, timestamp, request_id, package_name; bind
        // index 2 is the timestamp even though AppClick's constructor takes it third.
        return "INSERT OR REPLACE INTO `app_clicks` (`session_id`,`timestamp`,`request_id`,`package_name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppClick value) {
        if (value.sessionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.sessionId);
        }
        stmt.bindLong(2, value.timestamp);
        if (value.requestId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.requestId);
        }
        if (value.packageName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.packageName);
        }
      }
    };
    this.__insertionAdapterOfUnifiedEntity = new EntityInsertionAdapter<UnifiedEntity>(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders; user_id at position 6 is the only nullable numeric column among the
        // five tables.
        return "INSERT OR REPLACE INTO `unified_entities` (`request_id`,`result_id`,`entity_id`,`package_id`,`shortcut_id`,`user_id`,`timestamp`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnifiedEntity value) {
        if (value.requestId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.requestId);
        }
        stmt.bindLong(2, value.resultId);
        if (value.entityId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.entityId);
        }
        if (value.packageId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.packageId);
        }
        if (value.shortcutId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.shortcutId);
        }
        // userId is a boxed Long, so null is stored as NULL and getEntities turns that NULL back
        // into null rather than 0.
        if (value.userId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.userId);
        }
        // timestamp is primitive and bound last, matching the final column in the list above.
        stmt.bindLong(7, value.timestamp);
      }
    };
    this.__insertionAdapterOfUnifiedVirtualRequest = new EntityInsertionAdapter<UnifiedVirtualRequest>(__db) {
      @Override
      public String createQuery() {
        // Six placeholders, all strings except timestamp at position 2.
        return "INSERT OR REPLACE INTO `unified_virtual_requests` (`request_id`,`timestamp`,`request_type`,`query`,`normalized_query`,`analytics_window_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnifiedVirtualRequest value) {
        if (value.requestId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.requestId);
        }
        stmt.bindLong(2, value.timestamp);
        if (value.requestType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.requestType);
        }
        if (value.query == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.query);
        }
        if (value.normalizedQuery == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.normalizedQuery);
        }
        if (value.analyticsWindowId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.analyticsWindowId);
        }
      }
    };
    this.__preparedStmtOfTrimSearchClicks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps only rows whose timestamp is among the newest max timestamps. With max 3 and
        // timestamps 10, 9, 9, 8, 7, the subquery yields 10, 9, 9, so the rows at 8 and 7 are
        // deleted. Because rows are matched by timestamp value, ties can keep more than max rows:
        // max 2 with 10, 9, 9, 8 keeps 10, 9, 9. A max of 0 deletes every row, and a negative max
        // means no LIMIT in SQLite, so nothing is deleted.
        final String _query = "DELETE FROM search_clicks WHERE timestamp NOT IN (SELECT timestamp FROM search_clicks ORDER BY timestamp DESC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfTrimAppClicksMax = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same timestamp-based trimming as the search-click statement, applied to app_clicks,
        // including the extra rows kept when timestamps tie.
        final String _query = "DELETE FROM app_clicks WHERE timestamp NOT IN (SELECT timestamp FROM app_clicks ORDER BY timestamp DESC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfTrimVirtualRequestsMax = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same timestamp-based trimming applied to unified_virtual_requests; rows sharing the
        // cut-off timestamp all survive.
        final String _query = "DELETE FROM unified_virtual_requests WHERE timestamp NOT IN (SELECT timestamp FROM unified_virtual_requests ORDER BY timestamp DESC LIMIT ?)";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction, so either all rows are written or, if any insert
   * throws, none are. An empty list commits an empty transaction and changes nothing.
   */
  @Override
  public void insertImpressionRows(final List<UnifiedImpression> rows) {
    // Room's guard against running this blocking write inside a coroutine-based suspending
    // transaction; it throws before any database work starts.
    __db.assertNotSuspendingTransaction();
    // Begun before the try, so a failure to begin never reaches the endTransaction in finally.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnifiedImpression.insert(rows);
      // Must stay the last step in the try: any exception from the insert skips it, and
      // endTransaction then rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, committing if marked successful and rolling back
      // otherwise; leaving it out would keep the transaction open on this thread.
      __db.endTransaction();
    }
  }

  /**
   * All-or-nothing batch insert, like insertImpressionRows: one failing entity rolls back the whole
   * list.
   */
  @Override
  public void insertEntityRows(final List<UnifiedEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is bound and executed in list order inside the open transaction.
      __insertionAdapterOfUnifiedEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-row insert wrapped in its own transaction; if the call happens inside an outer
   * transaction on the same database, it nests inside it instead of committing on its own.
   */
  @Override
  public void insertSearchClickRow(final SearchClick row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchClick.insert(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single app-click insert with the same assert, begin, mark-successful and end sequence as
   * insertSearchClickRow.
   */
  @Override
  public void insertAppClickRow(final AppClick row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppClick.insert(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single virtual-request insert with the same transaction sequence; the composite
   * insertVirtualRequest below is a separate method that takes additional rows.
   */
  @Override
  public void insertVirtualRequestRow(final UnifiedVirtualRequest row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnifiedVirtualRequest.insert(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overrides the base-class save so everything it writes commits or rolls back together. Unlike
   * the single-row inserts, it does not assert against suspending transactions. The rows list is
   * raw, so its element type is not checked here.
   */
  @Override
  public void insertVirtualRequest(final UnifiedVirtualRequest request, final List rows) {
    // Any transaction that the base logic begins on this same database nests inside this one, so a
    // nested failure rolls back the whole group.
    __db.beginTransaction();
    try {
      // Runs the base class logic inside this transaction, so every write it makes commits
      // together or rolls back together. Calling insertVirtualRequest here directly would re-enter
      // this override and recurse without end, which is why the call goes through the static
      // helper.
      callSuperSaveVirtualRequest(this, request, rows);
      // Reached only if the base logic returns normally; an exception skips it and endTransaction
      // then discards every write made since beginTransaction.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Transactional override of the base-class click save; it has no suspending-transaction assert,
   * unlike insertSearchClickRow.
   */
  @Override
  public void insertSearchClick(final SearchClick click) {
    __db.beginTransaction();
    try {
      // Wraps the base class logic in one transaction for the same reason as insertVirtualRequest,
      // and it must not call insertSearchClick on this object.
      callSuperSaveSearchClick(this, click);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Transactional override of the base-class app-click save, following the same pattern as
   * insertSearchClick.
   */
  @Override
  public void insertAppClick(final AppClick click) {
    __db.beginTransaction();
    try {
      // Goes through the static helper so the base-class logic runs; calling insertAppClick on
      // this object here would re-enter this override without end.
      callSuperSaveAppClick(this, click);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes older search clicks so that roughly max remain, as traced at the statement's query.
   * The statement is acquired and bound before the transaction and released after it ends.
   */
  @Override
  public void trimSearchClicks(final int max) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfTrimSearchClicks.acquire();
    // Index 1 is the only placeholder, the LIMIT inside the subquery.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, max);
    __db.beginTransaction();
    try {
      // The count of deleted rows is returned by executeUpdateDelete but not used; callers learn
      // nothing about how many rows went.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the shared statement is returned even
      // when the delete throws; skipping this would leave it held.
      __preparedStmtOfTrimSearchClicks.release(_stmt);
    }
  }

  /**
   * Trims app_clicks with the same bind, transaction and release order as trimSearchClicks; for
   * example max 0 empties the table.
   */
  @Override
  public void trimAppClicks(final int max) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfTrimAppClicksMax.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, max);
    __db.beginTransaction();
    try {
      // Runs the DELETE inside the transaction so a failure leaves the table unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfTrimAppClicksMax.release(_stmt);
    }
  }

  /**
   * Trims unified_virtual_requests with the same order of steps; a negative max deletes nothing
   * because SQLite treats a negative LIMIT as no limit.
   */
  @Override
  public void trimVirtualRequests(final int max) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfTrimVirtualRequestsMax.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, max);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released last so the next trim call can acquire the same compiled statement.
      __preparedStmtOfTrimVirtualRequestsMax.release(_stmt);
    }
  }

  /**
   * Returns every impression row; with no ORDER BY, SQL does not guarantee the order of the list.
   * An empty table yields an empty list, not null.
   */
  @Override
  public List<UnifiedImpression> getImpressions() {
    final String _sql = "SELECT * FROM unified_impressions";
    // Takes a pooled query with zero arguments; it must be released once the cursor is done, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query through Room on the calling thread, which is why the suspending-transaction
    // assert comes first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws here
      // instead of yielding wrong values.
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "result_id");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfAnalyticsWindowId = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics_window_id");
      // Sized from the cursor's row count so the list does not grow while rows are added.
      final List<UnifiedImpression> _result = new ArrayList<UnifiedImpression>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnifiedImpression _item;
        final String _tmpRequestId;
        // Nullable text columns are checked with isNull first, so NULL becomes a Java null rather
        // than whatever getString would return for it.
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        final int _tmpResultId;
        _tmpResultId = _cursor.getInt(_cursorIndexOfResultId);
        final String _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
        }
        final float _tmpArea;
        _tmpArea = _cursor.getFloat(_cursorIndexOfArea);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpAnalyticsWindowId;
        if (_cursor.isNull(_cursorIndexOfAnalyticsWindowId)) {
          _tmpAnalyticsWindowId = null;
        } else {
          _tmpAnalyticsWindowId = _cursor.getString(_cursorIndexOfAnalyticsWindowId);
        }
        // Constructor arguments here follow the same order as the columns.
        _item = new UnifiedImpression(_tmpRequestId,_tmpResultId,_tmpEntityId,_tmpArea,_tmpStartTime,_tmpDuration,_tmpAnalyticsWindowId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the query, on both normal return and exception.
      _cursor.close();
      // Returns the query to Room's pool; it must not be used after this.
      _statement.release();
    }
  }

  /**
   * Returns up to limit impressions, newest start_time first. With limit 5 and ten rows, the five
   * latest starts come back; limit 0 returns an empty list and a negative limit returns all rows.
   */
  @Override
  public List<UnifiedImpression> getImpressions(final int limit) {
    final String _sql = "SELECT * FROM unified_impressions ORDER BY start_time DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the only placeholder, the LIMIT, before the query runs.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "result_id");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfAnalyticsWindowId = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics_window_id");
      // Never longer than limit when limit is zero or positive, since the cursor holds at most
      // that many rows.
      final List<UnifiedImpression> _result = new ArrayList<UnifiedImpression>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnifiedImpression _item;
        final String _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        final int _tmpResultId;
        _tmpResultId = _cursor.getInt(_cursorIndexOfResultId);
        final String _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
        }
        final float _tmpArea;
        _tmpArea = _cursor.getFloat(_cursorIndexOfArea);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpAnalyticsWindowId;
        if (_cursor.isNull(_cursorIndexOfAnalyticsWindowId)) {
          _tmpAnalyticsWindowId = null;
        } else {
          _tmpAnalyticsWindowId = _cursor.getString(_cursorIndexOfAnalyticsWindowId);
        }
        // Built with the same argument order as getImpressions, so both readers produce identical
        // objects for the same row.
        _item = new UnifiedImpression(_tmpRequestId,_tmpResultId,_tmpEntityId,_tmpArea,_tmpStartTime,_tmpDuration,_tmpAnalyticsWindowId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every search-click row, in no order that the SQL guarantees.
   */
  @Override
  public List<SearchClick> getSearchClicks() {
    final String _sql = "SELECT * FROM search_clicks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // All six columns are found by name, so the column order of the table does not matter to
      // this reader.
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "result_id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final List<SearchClick> _result = new ArrayList<SearchClick>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchClick _item;
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        final int _tmpResultId;
        _tmpResultId = _cursor.getInt(_cursorIndexOfResultId);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        final String _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
        }
        // SearchClick's constructor order differs from the column order: requestId comes second,
        // timestamp third and resultId fifth, so a change to either order must keep these
        // arguments matched.
        _item = new SearchClick(_tmpSessionId,_tmpRequestId,_tmpTimestamp,_tmpPackageName,_tmpResultId,_tmpEntityId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to limit search clicks, newest timestamp first; with limit 2 and timestamps 7, 9, 8
   * the list is 9 then 8.
   */
  @Override
  public List<SearchClick> getSearchClicks(final int limit) {
    final String _sql = "SELECT * FROM search_clicks ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "result_id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final List<SearchClick> _result = new ArrayList<SearchClick>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchClick _item;
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        final int _tmpResultId;
        _tmpResultId = _cursor.getInt(_cursorIndexOfResultId);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        final String _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
        }
        // Same argument order as in getSearchClicks; timestamp and resultId are not in column
        // order here either.
        _item = new SearchClick(_tmpSessionId,_tmpRequestId,_tmpTimestamp,_tmpPackageName,_tmpResultId,_tmpEntityId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every app-click row, in no order that the SQL guarantees.
   */
  @Override
  public List<AppClick> getAppClicks() {
    final String _sql = "SELECT * FROM app_clicks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final List<AppClick> _result = new ArrayList<AppClick>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppClick _item;
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        // AppClick takes requestId before timestamp, while the insert binds timestamp at position
        // 2 and request_id at position 3.
        _item = new AppClick(_tmpSessionId,_tmpRequestId,_tmpTimestamp,_tmpPackageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to limit app clicks, newest timestamp first; limit 0 gives an empty list.
   */
  @Override
  public List<AppClick> getAppClicks(final int limit) {
    final String _sql = "SELECT * FROM app_clicks ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final List<AppClick> _result = new ArrayList<AppClick>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppClick _item;
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        // Same constructor argument order as getAppClicks.
        _item = new AppClick(_tmpSessionId,_tmpRequestId,_tmpTimestamp,_tmpPackageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every entity row, in no order that the SQL guarantees.
   */
  @Override
  public List<UnifiedEntity> getEntities() {
    final String _sql = "SELECT * FROM unified_entities";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "result_id");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfPackageId = CursorUtil.getColumnIndexOrThrow(_cursor, "package_id");
      final int _cursorIndexOfShortcutId = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcut_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final List<UnifiedEntity> _result = new ArrayList<UnifiedEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnifiedEntity _item;
        final String _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        final int _tmpResultId;
        _tmpResultId = _cursor.getInt(_cursorIndexOfResultId);
        final String _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
        }
        final String _tmpPackageId;
        if (_cursor.isNull(_cursorIndexOfPackageId)) {
          _tmpPackageId = null;
        } else {
          _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
        }
        final String _tmpShortcutId;
        if (_cursor.isNull(_cursorIndexOfShortcutId)) {
          _tmpShortcutId = null;
        } else {
          _tmpShortcutId = _cursor.getString(_cursorIndexOfShortcutId);
        }
        // Boxed Long so that a NULL user_id stays distinguishable from a stored 0.
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        // Constructor arguments follow column order, with userId possibly null.
        _item = new UnifiedEntity(_tmpRequestId,_tmpResultId,_tmpEntityId,_tmpPackageId,_tmpShortcutId,_tmpUserId,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to limit entities, newest timestamp first; a negative limit returns every row.
   */
  @Override
  public List<UnifiedEntity> getEntities(final int limit) {
    final String _sql = "SELECT * FROM unified_entities ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "result_id");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfPackageId = CursorUtil.getColumnIndexOrThrow(_cursor, "package_id");
      final int _cursorIndexOfShortcutId = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcut_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final List<UnifiedEntity> _result = new ArrayList<UnifiedEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnifiedEntity _item;
        final String _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        final int _tmpResultId;
        _tmpResultId = _cursor.getInt(_cursorIndexOfResultId);
        final String _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
        }
        final String _tmpPackageId;
        if (_cursor.isNull(_cursorIndexOfPackageId)) {
          _tmpPackageId = null;
        } else {
          _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
        }
        final String _tmpShortcutId;
        if (_cursor.isNull(_cursorIndexOfShortcutId)) {
          _tmpShortcutId = null;
        } else {
          _tmpShortcutId = _cursor.getString(_cursorIndexOfShortcutId);
        }
        // A NULL user_id is read as null, matching how the entity insert stores a null userId.
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item = new UnifiedEntity(_tmpRequestId,_tmpResultId,_tmpEntityId,_tmpPackageId,_tmpShortcutId,_tmpUserId,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every virtual-request row, in no order that the SQL guarantees.
   */
  @Override
  public List<UnifiedVirtualRequest> getVirtualRequests() {
    final String _sql = "SELECT * FROM unified_virtual_requests";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "request_type");
      // The query column is looked up by its plain name; it is a column here, not the SQL keyword.
      final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
      final int _cursorIndexOfNormalizedQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_query");
      final int _cursorIndexOfAnalyticsWindowId = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics_window_id");
      final List<UnifiedVirtualRequest> _result = new ArrayList<UnifiedVirtualRequest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnifiedVirtualRequest _item;
        final String _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpRequestType;
        if (_cursor.isNull(_cursorIndexOfRequestType)) {
          _tmpRequestType = null;
        } else {
          _tmpRequestType = _cursor.getString(_cursorIndexOfRequestType);
        }
        final String _tmpQuery;
        if (_cursor.isNull(_cursorIndexOfQuery)) {
          _tmpQuery = null;
        } else {
          _tmpQuery = _cursor.getString(_cursorIndexOfQuery);
        }
        final String _tmpNormalizedQuery;
        if (_cursor.isNull(_cursorIndexOfNormalizedQuery)) {
          _tmpNormalizedQuery = null;
        } else {
          _tmpNormalizedQuery = _cursor.getString(_cursorIndexOfNormalizedQuery);
        }
        final String _tmpAnalyticsWindowId;
        if (_cursor.isNull(_cursorIndexOfAnalyticsWindowId)) {
          _tmpAnalyticsWindowId = null;
        } else {
          _tmpAnalyticsWindowId = _cursor.getString(_cursorIndexOfAnalyticsWindowId);
        }
        // Constructor arguments follow the column order of unified_virtual_requests.
        _item = new UnifiedVirtualRequest(_tmpRequestId,_tmpTimestamp,_tmpRequestType,_tmpQuery,_tmpNormalizedQuery,_tmpAnalyticsWindowId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to limit virtual requests, newest timestamp first; with limit 3 and four rows at 1,
   * 4, 2, 3 the list is 4, 3, 2.
   */
  @Override
  public List<UnifiedVirtualRequest> getVirtualRequests(final int limit) {
    final String _sql = "SELECT * FROM unified_virtual_requests ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "request_type");
      final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
      final int _cursorIndexOfNormalizedQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_query");
      final int _cursorIndexOfAnalyticsWindowId = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics_window_id");
      final List<UnifiedVirtualRequest> _result = new ArrayList<UnifiedVirtualRequest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnifiedVirtualRequest _item;
        final String _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpRequestType;
        if (_cursor.isNull(_cursorIndexOfRequestType)) {
          _tmpRequestType = null;
        } else {
          _tmpRequestType = _cursor.getString(_cursorIndexOfRequestType);
        }
        final String _tmpQuery;
        if (_cursor.isNull(_cursorIndexOfQuery)) {
          _tmpQuery = null;
        } else {
          _tmpQuery = _cursor.getString(_cursorIndexOfQuery);
        }
        final String _tmpNormalizedQuery;
        if (_cursor.isNull(_cursorIndexOfNormalizedQuery)) {
          _tmpNormalizedQuery = null;
        } else {
          _tmpNormalizedQuery = _cursor.getString(_cursorIndexOfNormalizedQuery);
        }
        final String _tmpAnalyticsWindowId;
        if (_cursor.isNull(_cursorIndexOfAnalyticsWindowId)) {
          _tmpAnalyticsWindowId = null;
        } else {
          _tmpAnalyticsWindowId = _cursor.getString(_cursorIndexOfAnalyticsWindowId);
        }
        // Same construction as getVirtualRequests, so limited and unlimited reads build equal
        // objects for the same row.
        _item = new UnifiedVirtualRequest(_tmpRequestId,_tmpTimestamp,_tmpRequestType,_tmpQuery,_tmpNormalizedQuery,_tmpAnalyticsWindowId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports the type converters this DAO needs; every column maps to a plain SQLite type, so the
   * list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    // The raw, immutable empty list is shared, so callers must not add to it.
    return Collections.EMPTY_LIST;
  }

  // Static entry points that let the transactional wrappers run the base class implementation.
  public static void callSuperSaveVirtualRequest(AnalyticsDaoImpl dao, UnifiedVirtualRequest request, List rows) {
    // A super call can only be made on this, so the static helper forwards to a private instance
    // method that makes it. Calling the override insertVirtualRequest instead would recurse.
    dao.superSaveVirtualRequest(request, rows);
  }

  public static void callSuperSaveSearchClick(AnalyticsDaoImpl dao, SearchClick click) {
    // Forwards to the private method that runs the base-class insertSearchClick, bypassing the
    // transactional override.
    dao.superSaveSearchClick(click);
  }

  public static void callSuperSaveAppClick(AnalyticsDaoImpl dao, AppClick click) {
    // Forwards to the private method that runs the base-class insertAppClick, bypassing the
    // transactional override.
    dao.superSaveAppClick(click);
  }

  /**
   * Runs the base-class insertVirtualRequest directly; called outside the override, that logic
   * would run without the wrapping transaction.
   */
  private void superSaveVirtualRequest(UnifiedVirtualRequest request, List rows) {
    super.insertVirtualRequest(request, rows);
  }

  /**
   * Runs the base-class insertSearchClick; only the override should call it, so the save stays
   * inside a transaction.
   */
  private void superSaveSearchClick(SearchClick click) {
    super.insertSearchClick(click);
  }

  /**
   * Runs the base-class insertAppClick; only the override should call it, so the save stays inside
   * a transaction.
   */
  private void superSaveAppClick(AppClick click) {
    super.insertAppClick(click);
  }
}
