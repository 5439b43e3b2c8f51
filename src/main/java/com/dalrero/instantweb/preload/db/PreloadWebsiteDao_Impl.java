/*
 * Reads and writes rows of the preload_website_list table for WebsiteInfo objects through Room. It
 * binds each object's fields to SQL placeholders on the way in and turns cursor rows back into
 * WebsiteInfo objects on the way out. The constructor builds every reusable insert, update and
 * delete statement once against the shared RoomDatabase. Each method then takes one of them, binds
 * its arguments in placeholder order and runs it inside a transaction. Methods that take a
 * Continuation are Kotlin suspend functions handed to CoroutinesRoom.execute; the rest block the
 * calling thread. Entity-based writes match rows by id, while the other writes match by url,
 * download url or cache dir and can change many rows at once.
 */
package com.dalrero.instantweb.preload.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.dalrero.instantweb.preload.been.WebsiteInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Holds one statement object per write query, all built in the constructor and tied to the same
 * database, so every method here shares that database's transaction and statement state.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PreloadWebsiteDao_Impl implements PreloadWebsiteDao {
  // The database every statement and query runs against; transactions are opened and closed on it
  // around each write.
  private final RoomDatabase __db;

  // Single-row insert that uses INSERT OR ABORT, so a constraint conflict makes insert throw
  // instead of silently keeping the old row.
  private final EntityInsertionAdapter<WebsiteInfo> __insertionAdapterOfWebsiteInfo;

  // Batch insert that uses INSERT OR IGNORE, so rows that hit a constraint conflict are skipped
  // and the rest of the list is still written.
  private final EntityInsertionAdapter<WebsiteInfo> __insertionAdapterOfWebsiteInfo_1;

  // Deletes one row by matching the object's id; no other field of the object is consulted.
  private final EntityDeletionOrUpdateAdapter<WebsiteInfo> __deletionAdapterOfWebsiteInfo;

  // Rewrites every column of the row whose id equals the object's id.
  private final EntityDeletionOrUpdateAdapter<WebsiteInfo> __updateAdapterOfWebsiteInfo;

  // Partial update matched by url, used by the nine-argument update; it leaves id, load_html and
  // last_visit_time unchanged.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  // Sets only the disabled flag on every row that shares a given cache_download_url.
  private final SharedSQLiteStatement __preparedStmtOfUpdate_1;

  // Moves rows to a new cache_dir and stamp, matched by cache_download_url.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCacheByDownloadUrl;

  // Renames a cache_dir across all rows that currently hold the old value, and restamps them.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCacheByCacheDir;

  // Removes rows by url rather than by id, so more than one row can go if urls repeat.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Only compiles query text into statement objects here; no SQL runs until a DAO method borrows a
  // statement.
  public PreloadWebsiteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWebsiteInfo = new EntityInsertionAdapter<WebsiteInfo>(__db) {
      @Override
      public String createQuery() {
        // The nullif(?, 0) turns an id of 0 into NULL, so an object that has not been saved yet
        // does not write the literal key 0; for an INTEGER PRIMARY KEY column SQLite then picks
        // the next rowid.
        return "INSERT OR ABORT INTO `preload_website_list` (`id`,`url`,`load_html`,`cache_task_id`,`cache_download_url`,`cache_version`,`cache_size`,`cache_md5`,`cache_dir`,`update_html_time`,`last_visit_time`,`disabled`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebsiteInfo value) {
        // Placeholders are bound strictly left to right in column order: 1 is id, 2 is url, and so
        // on up to 12, which is disabled. Nullable boxed fields go through bindNull because
        // bindString and bindLong cannot take null.
        stmt.bindLong(1, value.getId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getLoadHtml() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLoadHtml());
        }
        if (value.getCacheTaskId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCacheTaskId());
        }
        if (value.getCacheDownloadUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCacheDownloadUrl());
        }
        if (value.getCacheVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCacheVersion());
        }
        // cache_size, last_visit_time and disabled are primitives on the object, so they are bound
        // directly with no null check.
        stmt.bindLong(7, value.getCacheSize());
        if (value.getCacheMD5() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCacheMD5());
        }
        if (value.getCacheDir() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCacheDir());
        }
        if (value.getUpdateHtmlTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getUpdateHtmlTime());
        }
        stmt.bindLong(11, value.getLastVisitTime());
        stmt.bindLong(12, value.getDisabled());
      }
    };
    this.__insertionAdapterOfWebsiteInfo_1 = new EntityInsertionAdapter<WebsiteInfo>(__db) {
      @Override
      public String createQuery() {
        // Same column list and bindings as the ABORT adapter; only the conflict clause differs.
        return "INSERT OR IGNORE INTO `preload_website_list` (`id`,`url`,`load_html`,`cache_task_id`,`cache_download_url`,`cache_version`,`cache_size`,`cache_md5`,`cache_dir`,`update_html_time`,`last_visit_time`,`disabled`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebsiteInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getLoadHtml() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLoadHtml());
        }
        if (value.getCacheTaskId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCacheTaskId());
        }
        if (value.getCacheDownloadUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCacheDownloadUrl());
        }
        if (value.getCacheVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCacheVersion());
        }
        stmt.bindLong(7, value.getCacheSize());
        if (value.getCacheMD5() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCacheMD5());
        }
        if (value.getCacheDir() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCacheDir());
        }
        if (value.getUpdateHtmlTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getUpdateHtmlTime());
        }
        stmt.bindLong(11, value.getLastVisitTime());
        stmt.bindLong(12, value.getDisabled());
      }
    };
    this.__deletionAdapterOfWebsiteInfo = new EntityDeletionOrUpdateAdapter<WebsiteInfo>(__db) {
      @Override
      public String createQuery() {
        // Only placeholder 1 is bound, to the id, so a WebsiteInfo whose id was never assigned
        // (still 0) matches no stored row.
        return "DELETE FROM `preload_website_list` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebsiteInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfWebsiteInfo = new EntityDeletionOrUpdateAdapter<WebsiteInfo>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 12 are the new column values and placeholder 13 is the WHERE id; the
        // same id is bound to both 1 and 13, so the key itself never changes.
        return "UPDATE OR ABORT `preload_website_list` SET `id` = ?,`url` = ?,`load_html` = ?,`cache_task_id` = ?,`cache_download_url` = ?,`cache_version` = ?,`cache_size` = ?,`cache_md5` = ?,`cache_dir` = ?,`update_html_time` = ?,`last_visit_time` = ?,`disabled` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebsiteInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getLoadHtml() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLoadHtml());
        }
        if (value.getCacheTaskId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCacheTaskId());
        }
        if (value.getCacheDownloadUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCacheDownloadUrl());
        }
        if (value.getCacheVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCacheVersion());
        }
        stmt.bindLong(7, value.getCacheSize());
        if (value.getCacheMD5() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCacheMD5());
        }
        if (value.getCacheDir() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCacheDir());
        }
        if (value.getUpdateHtmlTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getUpdateHtmlTime());
        }
        stmt.bindLong(11, value.getLastVisitTime());
        stmt.bindLong(12, value.getDisabled());
        // Binds the id a second time for the WHERE clause. A row with that id must already exist,
        // otherwise the statement changes nothing and no error is raised.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders in SET-then-WHERE order: the eight new values come first and the url
        // to match comes last.
        final String _query = "UPDATE preload_website_list SET cache_task_id = ?, cache_download_url= ?, cache_version = ?, cache_size = ?, cache_md5 = ?, cache_dir = ?, update_html_time = ?, disabled = ? WHERE url = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE preload_website_list SET disabled = ? WHERE cache_download_url= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCacheByDownloadUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE preload_website_list SET cache_dir = ?, update_html_time = ? WHERE cache_download_url= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCacheByCacheDir = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE preload_website_list SET cache_dir = ?, update_html_time = ? WHERE cache_dir= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM preload_website_list WHERE url = ?";
        return _query;
      }
    };
  }

  // Blocking insert of one row. endTransaction commits only when setTransactionSuccessful has run,
  // so an exception from the insert, such as an ABORT conflict, rolls the transaction back and
  // reaches the caller.
  @Override
  public void insert(final WebsiteInfo info) {
    // Room's guard that throws if this blocking call is made while a suspending Room transaction
    // is active, instead of letting the two transaction styles mix.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWebsiteInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes the whole list inside one transaction, so either every non-conflicting row is stored
  // or, on any other failure, none are. Conflicting rows are skipped by OR IGNORE rather than
  // failing the batch; an empty list commits an empty transaction.
  @Override
  public void insertAll(final List<WebsiteInfo> infoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWebsiteInfo_1.insert(infoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspend delete by id. Passing true to CoroutinesRoom.execute runs the callable on Room's
  // transaction executor, and the explicit begin, success and end calls add the usual
  // commit-or-rollback rule on top.
  @Override
  public Object delete(final WebsiteInfo info, Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfWebsiteInfo.handle(info);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  // Blocking full-row update by id, with the same commit-on-success, rollback-on-exception pattern
  // as insert.
  @Override
  public void update(final WebsiteInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfWebsiteInfo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspend partial update of every row whose url equals target_url. Although target_url is the
  // first parameter, it is bound last because the WHERE placeholder comes after the eight SET
  // placeholders.
  @Override
  public Object update(final String target_url, final String cache_task_id,
      final String cache_download_url, final String cache_version, final long cache_size,
      final String cache_md5, final String cache_dir, final long update_html_time,
      final int disabled, Continuation<? super Unit> p9) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // A SharedSQLiteStatement hands out its single compiled statement when it is free and a
        // fresh one otherwise, so every argument is rebound here on each call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
        int _argIndex = 1;
        if (cache_task_id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cache_task_id);
        }
        _argIndex = 2;
        if (cache_download_url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cache_download_url);
        }
        _argIndex = 3;
        if (cache_version == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cache_version);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, cache_size);
        _argIndex = 5;
        if (cache_md5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cache_md5);
        }
        _argIndex = 6;
        if (cache_dir == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cache_dir);
        }
        _argIndex = 7;
        _stmt.bindLong(_argIndex, update_html_time);
        _argIndex = 8;
        _stmt.bindLong(_argIndex, disabled);
        // Placeholder 9 is the WHERE url. A null target_url binds NULL, and url = NULL is never
        // true in SQL, so nothing is updated.
        _argIndex = 9;
        if (target_url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, target_url);
        }
        // Binding happens before the transaction opens; only the execute step needs to be inside
        // it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is released after endTransaction, inside finally, so it goes back for
          // reuse even when the update throws.
          __preparedStmtOfUpdate.release(_stmt);
        }
      }
    }, p9);
  }

  // Suspend update that sets disabled on all rows sharing one cache_download_url. For example,
  // disabled 1 with a url held by three rows changes all three; a null url matches none.
  @Override
  public Object update(final int disabled, final String cache_download_url,
      Continuation<? super Unit> p2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate_1.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, disabled);
        _argIndex = 2;
        if (cache_download_url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cache_download_url);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdate_1.release(_stmt);
        }
      }
    }, p2);
  }

  // Blocking delete of every row whose url equals target_url; a null url binds NULL and deletes
  // nothing.
  @Override
  public void delete(final String target_url) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and released in finally after it ends,
    // the same order the suspend updates use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (target_url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, target_url);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Blocking read of the whole table, returned as a list that is empty, not null, when the table
  // has no rows.
  @Override
  public List<WebsiteInfo> queryAll() {
    final String _sql = "SELECT * FROM preload_website_list";
    // The 0 is the number of bound arguments this query carries; the pooled query object is given
    // back through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false means the read is not wrapped in a transaction of its own.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once by name before the loop, so the order in which SELECT
      // * returns columns does not matter. A missing column makes getColumnIndexOrThrow throw
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfLoadHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "load_html");
      final int _cursorIndexOfCacheTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_task_id");
      final int _cursorIndexOfCacheDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_download_url");
      final int _cursorIndexOfCacheVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_version");
      final int _cursorIndexOfCacheSize = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_size");
      final int _cursorIndexOfCacheMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_md5");
      final int _cursorIndexOfCacheDir = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_dir");
      final int _cursorIndexOfUpdateHtmlTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_html_time");
      final int _cursorIndexOfLastVisitTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_visit_time");
      final int _cursorIndexOfDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "disabled");
      // Sizing the list to the cursor's row count avoids regrowing it inside the loop.
      final List<WebsiteInfo> _result = new ArrayList<WebsiteInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WebsiteInfo _item;
        final int _tmpId;
        // id, cache_size, last_visit_time and disabled are read without an isNull check, so an SQL
        // NULL in one of them comes back as 0 from the Android cursor. The other columns map NULL
        // to a Java null in their boxed or String field.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final Integer _tmpLoadHtml;
        if (_cursor.isNull(_cursorIndexOfLoadHtml)) {
          _tmpLoadHtml = null;
        } else {
          _tmpLoadHtml = _cursor.getInt(_cursorIndexOfLoadHtml);
        }
        final String _tmpCacheTaskId;
        if (_cursor.isNull(_cursorIndexOfCacheTaskId)) {
          _tmpCacheTaskId = null;
        } else {
          _tmpCacheTaskId = _cursor.getString(_cursorIndexOfCacheTaskId);
        }
        final String _tmpCacheDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfCacheDownloadUrl)) {
          _tmpCacheDownloadUrl = null;
        } else {
          _tmpCacheDownloadUrl = _cursor.getString(_cursorIndexOfCacheDownloadUrl);
        }
        final String _tmpCacheVersion;
        if (_cursor.isNull(_cursorIndexOfCacheVersion)) {
          _tmpCacheVersion = null;
        } else {
          _tmpCacheVersion = _cursor.getString(_cursorIndexOfCacheVersion);
        }
        final long _tmpCacheSize;
        _tmpCacheSize = _cursor.getLong(_cursorIndexOfCacheSize);
        final String _tmpCacheMD5;
        if (_cursor.isNull(_cursorIndexOfCacheMD5)) {
          _tmpCacheMD5 = null;
        } else {
          _tmpCacheMD5 = _cursor.getString(_cursorIndexOfCacheMD5);
        }
        final String _tmpCacheDir;
        if (_cursor.isNull(_cursorIndexOfCacheDir)) {
          _tmpCacheDir = null;
        } else {
          _tmpCacheDir = _cursor.getString(_cursorIndexOfCacheDir);
        }
        final Long _tmpUpdateHtmlTime;
        if (_cursor.isNull(_cursorIndexOfUpdateHtmlTime)) {
          _tmpUpdateHtmlTime = null;
        } else {
          _tmpUpdateHtmlTime = _cursor.getLong(_cursorIndexOfUpdateHtmlTime);
        }
        final long _tmpLastVisitTime;
        _tmpLastVisitTime = _cursor.getLong(_cursorIndexOfLastVisitTime);
        final int _tmpDisabled;
        _tmpDisabled = _cursor.getInt(_cursorIndexOfDisabled);
        // Constructor arguments follow the same column order as the insert statements, id first
        // and disabled last.
        _item = new WebsiteInfo(_tmpId,_tmpUrl,_tmpLoadHtml,_tmpCacheTaskId,_tmpCacheDownloadUrl,_tmpCacheVersion,_tmpCacheSize,_tmpCacheMD5,_tmpCacheDir,_tmpUpdateHtmlTime,_tmpLastVisitTime,_tmpDisabled);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspend count of rows whose cache_dir is not the empty string. A NULL cache_dir is not counted
  // either, because a != comparison with NULL is never true.
  @Override
  public Object countNonEmptyCache(Continuation<? super Integer> p1) {
    // count(*) always yields exactly one row with a non-null number, so in practice the result is
    // 0 or more and the null branches below are not reached.
    final String _sql = "SELECT count(*) FROM preload_website_list WHERE cache_dir != \"\"";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false runs the query on Room's query executor without wrapping it in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          // moveToFirst returns false only for a cursor with no rows, which is the case mapped to
          // a null result.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  // Suspend read of up to limit rows with a non-empty cache_dir, oldest update_html_time first.
  // For example, with stamps 50, 10, 30 and 20 and a limit of 3, the rows come back as 10, 20, 30.
  @Override
  public Object queryNonEmptyCacheASC(final int limit, Continuation<? super List<WebsiteInfo>> p2) {
    // In SQLite, ascending order places NULL update_html_time values before every number, and a
    // negative LIMIT means no limit.
    final String _sql = "SELECT * FROM preload_website_list WHERE cache_dir != \"\" ORDER BY update_html_time ASC limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound here, outside the callable, so the query object already carries its
    // argument when the coroutine runs it.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // Row mapping inside the callable is the same as in queryAll, including 0 for NULLs in the
    // non-nullable columns; the query object is released once the read finishes.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WebsiteInfo>>() {
      @Override
      public List<WebsiteInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLoadHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "load_html");
          final int _cursorIndexOfCacheTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_task_id");
          final int _cursorIndexOfCacheDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_download_url");
          final int _cursorIndexOfCacheVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_version");
          final int _cursorIndexOfCacheSize = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_size");
          final int _cursorIndexOfCacheMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_md5");
          final int _cursorIndexOfCacheDir = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_dir");
          final int _cursorIndexOfUpdateHtmlTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_html_time");
          final int _cursorIndexOfLastVisitTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_visit_time");
          final int _cursorIndexOfDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "disabled");
          final List<WebsiteInfo> _result = new ArrayList<WebsiteInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WebsiteInfo _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final Integer _tmpLoadHtml;
            if (_cursor.isNull(_cursorIndexOfLoadHtml)) {
              _tmpLoadHtml = null;
            } else {
              _tmpLoadHtml = _cursor.getInt(_cursorIndexOfLoadHtml);
            }
            final String _tmpCacheTaskId;
            if (_cursor.isNull(_cursorIndexOfCacheTaskId)) {
              _tmpCacheTaskId = null;
            } else {
              _tmpCacheTaskId = _cursor.getString(_cursorIndexOfCacheTaskId);
            }
            final String _tmpCacheDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfCacheDownloadUrl)) {
              _tmpCacheDownloadUrl = null;
            } else {
              _tmpCacheDownloadUrl = _cursor.getString(_cursorIndexOfCacheDownloadUrl);
            }
            final String _tmpCacheVersion;
            if (_cursor.isNull(_cursorIndexOfCacheVersion)) {
              _tmpCacheVersion = null;
            } else {
              _tmpCacheVersion = _cursor.getString(_cursorIndexOfCacheVersion);
            }
            final long _tmpCacheSize;
            _tmpCacheSize = _cursor.getLong(_cursorIndexOfCacheSize);
            final String _tmpCacheMD5;
            if (_cursor.isNull(_cursorIndexOfCacheMD5)) {
              _tmpCacheMD5 = null;
            } else {
              _tmpCacheMD5 = _cursor.getString(_cursorIndexOfCacheMD5);
            }
            final String _tmpCacheDir;
            if (_cursor.isNull(_cursorIndexOfCacheDir)) {
              _tmpCacheDir = null;
            } else {
              _tmpCacheDir = _cursor.getString(_cursorIndexOfCacheDir);
            }
            final Long _tmpUpdateHtmlTime;
            if (_cursor.isNull(_cursorIndexOfUpdateHtmlTime)) {
              _tmpUpdateHtmlTime = null;
            } else {
              _tmpUpdateHtmlTime = _cursor.getLong(_cursorIndexOfUpdateHtmlTime);
            }
            final long _tmpLastVisitTime;
            _tmpLastVisitTime = _cursor.getLong(_cursorIndexOfLastVisitTime);
            final int _tmpDisabled;
            _tmpDisabled = _cursor.getInt(_cursorIndexOfDisabled);
            _item = new WebsiteInfo(_tmpId,_tmpUrl,_tmpLoadHtml,_tmpCacheTaskId,_tmpCacheDownloadUrl,_tmpCacheVersion,_tmpCacheSize,_tmpCacheMD5,_tmpCacheDir,_tmpUpdateHtmlTime,_tmpLastVisitTime,_tmpDisabled);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p2);
  }

  // Suspend rename that points every row now holding target_cache_dir at new_cache_dir and writes
  // update_html_time on those same rows. The new values take placeholders 1 and 2 and the old dir
  // takes placeholder 3, which is the reverse of the parameter order.
  @Override
  public Object updateCacheByCacheDir(final String target_cache_dir, final String new_cache_dir,
      final long update_html_time, Continuation<? super Unit> p3) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCacheByCacheDir.acquire();
        int _argIndex = 1;
        if (new_cache_dir == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, new_cache_dir);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, update_html_time);
        _argIndex = 3;
        // A null target_cache_dir binds NULL, which no row can match through =, so the call then
        // changes nothing.
        if (target_cache_dir == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, target_cache_dir);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateCacheByCacheDir.release(_stmt);
        }
      }
    }, p3);
  }

  // Suspend update that sets cache_dir and update_html_time on every row with the given
  // cache_download_url. For example, two rows sharing one download url both receive the same dir
  // and stamp.
  @Override
  public Object updateCacheByDownloadUrl(final String cache_download_url, final String cache_dir,
      final long update_html_time, Continuation<? super Unit> p3) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCacheByDownloadUrl.acquire();
        int _argIndex = 1;
        if (cache_dir == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cache_dir);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, update_html_time);
        _argIndex = 3;
        if (cache_download_url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cache_download_url);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateCacheByDownloadUrl.release(_stmt);
        }
      }
    }, p3);
  }

  // Returns an empty list because every WebsiteInfo field here is bound and read as a plain SQLite
  // string or number, with no custom type conversion.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
