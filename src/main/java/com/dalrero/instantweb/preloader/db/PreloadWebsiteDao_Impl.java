/*
 * Maps rows of the SQLite table preload_website_list to WebsiteInfo objects and back, for
 * inserting, updating, deleting and querying cached-site records. The constructor builds every SQL
 * statement once against the shared RoomDatabase. Each public method then borrows one of those
 * statements, binds its arguments and runs it inside a transaction. Suspending methods take a
 * Continuation and hand their work to CoroutinesRoom.execute, while blocking methods run on the
 * caller's thread after asserting they are not inside a suspending transaction. Reads walk a
 * Cursor column by column into new WebsiteInfo instances, and every path closes or releases what
 * it acquired in a finally block.
 */
package com.dalrero.instantweb.preloader.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dalrero.instantweb.preloader.been.WebsiteInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The adapters are declared with raw types, so the class suppresses the unchecked warnings that
 * come from passing WebsiteInfo values and lists to them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PreloadWebsiteDao_Impl implements PreloadWebsiteDao {
  // The database shared by every statement here; all transactions begin and end on this one
  // object, so calls from different methods share its locking.
  private final RoomDatabase __db;

  // Single-row insert used by the suspending insert; its SQL uses OR ABORT, so a constraint clash
  // throws instead of being skipped.
  private final EntityInsertionAdapter __insertionAdapterOfWebsiteInfo;

  // Bulk insert used by insertAll; it has the same column list as the adapter above, but its SQL
  // uses OR IGNORE, so a row that breaks a constraint is dropped silently and the rest of the
  // batch still goes in.
  private final EntityInsertionAdapter __insertionAdapterOfWebsiteInfo_1;

  // Deletes one row, matched only by the entity's id; no other field of the passed object is read.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWebsiteInfo;

  // Rewrites all sixteen columns of the row whose id matches the entity's id; it is used by the
  // blocking update that returns a row count.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfWebsiteInfo;

  // Statement for the nine-argument update: it sets the cache fields and the disabled flag on rows
  // matched by url.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  // Statement for the two-argument update: it sets only the disabled column on rows matched by
  // cache_download_url.
  private final SharedSQLiteStatement __preparedStmtOfUpdate_1;

  // Statement that sets a new cache_dir and update_html_time on every row sharing a download URL.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCacheByDownloadUrl;

  // Statement that moves rows from one cache_dir value to another, refreshing update_html_time as
  // it does so.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCacheByCacheDir;

  // Statement that deletes rows by url rather than by id.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Statement that removes rows of one website_type whose cache_dir is the empty text.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEmptyCache;

  // Statement that removes rows whose positive expire_time is earlier than a supplied time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteExpiresCache;

  // Every statement and adapter is created here but compiled only when first acquired, so building
  // this object does no database work.
  public PreloadWebsiteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind order below must follow the column list in the SQL exactly: placeholder 1 is id, 2
    // is url, and so on up to 16 for expire_time.
    this.__insertionAdapterOfWebsiteInfo = new EntityInsertionAdapter<WebsiteInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in place of an id of 0 and leaves any other id unchanged. For
        // example, id 0 is written as NULL and id 7 is written as 7, so an object that has not
        // been given an id yet is not inserted with the literal key 0.
        return "INSERT OR ABORT INTO `preload_website_list` (`id`,`url`,`load_html`,`cache_task_id`,`cache_download_url`,`cache_version`,`cache_size`,`cache_md5`,`cache_dir`,`update_html_time`,`last_visit_time`,`disabled`,`website_type`,`redirect_url`,`regex_url`,`expire_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebsiteInfo value) {
        // The id is a primitive, so it is bound directly. A value of 0 then passes through the
        // nullif in the SQL.
        stmt.bindLong(1, value.getId());
        // Each nullable string is checked before binding, because bindString does not accept null;
        // a null field is bound as SQL NULL instead.
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        // loadHtml is a boxed Integer, the only nullable numeric field, so it needs the same null
        // check as the strings before it is bound with bindLong.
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
        // cache_size is a primitive long, so it is never NULL on insert; an unset size arrives as
        // 0.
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
        // The time fields, disabled and website_type are primitives and are bound as longs with no
        // null handling.
        stmt.bindLong(10, value.getUpdateHtmlTime());
        stmt.bindLong(11, value.getLastVisitTime());
        stmt.bindLong(12, value.getDisabled());
        stmt.bindLong(13, value.getWebsiteType());
        if (value.getRedirectUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRedirectUrl());
        }
        if (value.getRegexUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRegexUrl());
        }
        // Placeholder 16 is the last one; a mismatch between this count and the SQL column list
        // would shift every value into the wrong column.
        stmt.bindLong(16, value.getExpireTime());
      }
    };
    // Same binding as the adapter above. Only the conflict clause in createQuery differs, which is
    // why a second adapter exists.
    this.__insertionAdapterOfWebsiteInfo_1 = new EntityInsertionAdapter<WebsiteInfo>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 again goes through nullif, so an id of 0 gets the same treatment as in the
        // single insert.
        return "INSERT OR IGNORE INTO `preload_website_list` (`id`,`url`,`load_html`,`cache_task_id`,`cache_download_url`,`cache_version`,`cache_size`,`cache_md5`,`cache_dir`,`update_html_time`,`last_visit_time`,`disabled`,`website_type`,`redirect_url`,`regex_url`,`expire_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebsiteInfo value) {
        // Binding here mirrors the OR ABORT adapter field for field; if a column changes, all
        // three full-row binders need the same change.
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
        stmt.bindLong(10, value.getUpdateHtmlTime());
        stmt.bindLong(11, value.getLastVisitTime());
        stmt.bindLong(12, value.getDisabled());
        stmt.bindLong(13, value.getWebsiteType());
        if (value.getRedirectUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRedirectUrl());
        }
        if (value.getRegexUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRegexUrl());
        }
        stmt.bindLong(16, value.getExpireTime());
      }
    };
    // A delete that matches no row is not an error; it simply removes nothing.
    this.__deletionAdapterOfWebsiteInfo = new EntityDeletionOrUpdateAdapter<WebsiteInfo>(__db) {
      @Override
      public String createQuery() {
        // Only id is matched. Two objects with the same id and different urls would therefore
        // delete the same row.
        return "DELETE FROM `preload_website_list` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebsiteInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // The update binds seventeen values: sixteen SET values, then the id once more for the WHERE
    // clause.
    this.__updateAdapterOfWebsiteInfo = new EntityDeletionOrUpdateAdapter<WebsiteInfo>(__db) {
      @Override
      public String createQuery() {
        // SET rewrites id with the same value that WHERE matches, so the key itself does not
        // change through this adapter. OR ABORT makes a constraint clash throw.
        return "UPDATE OR ABORT `preload_website_list` SET `id` = ?,`url` = ?,`load_html` = ?,`cache_task_id` = ?,`cache_download_url` = ?,`cache_version` = ?,`cache_size` = ?,`cache_md5` = ?,`cache_dir` = ?,`update_html_time` = ?,`last_visit_time` = ?,`disabled` = ?,`website_type` = ?,`redirect_url` = ?,`regex_url` = ?,`expire_time` = ? WHERE `id` = ?";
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
        stmt.bindLong(10, value.getUpdateHtmlTime());
        stmt.bindLong(11, value.getLastVisitTime());
        stmt.bindLong(12, value.getDisabled());
        stmt.bindLong(13, value.getWebsiteType());
        if (value.getRedirectUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRedirectUrl());
        }
        if (value.getRegexUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRegexUrl());
        }
        stmt.bindLong(16, value.getExpireTime());
        // Placeholder 17 is the WHERE id. It is taken from the same getter as placeholder 1, so
        // the row is looked up by its current id.
        stmt.bindLong(17, value.getId());
      }
    };
    // The order of the SQL placeholders below must match the _argIndex numbers used in the
    // nine-argument update method.
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The url goes last (placeholder 9) because it is in the WHERE clause; the eight SET
        // values take placeholders 1 to 8.
        final String _query = "UPDATE preload_website_list SET cache_task_id = ?, cache_download_url= ?, cache_version = ?, cache_size = ?, cache_md5 = ?, cache_dir = ?, update_html_time = ?, disabled = ? WHERE url = ?";
        return _query;
      }
    };
    // Used by the update that takes only disabled and a download URL.
    this.__preparedStmtOfUpdate_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row that shares the download URL is changed, not just one.
        final String _query = "UPDATE preload_website_list SET disabled = ? WHERE cache_download_url= ?";
        return _query;
      }
    };
    // Placeholder order is cache_dir, update_html_time, then cache_download_url for the WHERE
    // clause.
    this.__preparedStmtOfUpdateCacheByDownloadUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows match on cache_download_url equality, so a NULL download URL matches nothing under
        // SQL comparison rules.
        final String _query = "UPDATE preload_website_list SET cache_dir = ?, update_html_time = ? WHERE cache_download_url= ?";
        return _query;
      }
    };
    // Placeholder 1 takes the new directory and placeholder 3 the directory being replaced.
    this.__preparedStmtOfUpdateCacheByCacheDir = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row whose cache_dir equals the old value is repointed, so directories shared by
        // several rows move together.
        final String _query = "UPDATE preload_website_list SET cache_dir = ?, update_html_time = ? WHERE cache_dir= ?";
        return _query;
      }
    };
    // Deleting by url can remove several rows if more than one row has the same url.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL url matches no row here, because url = NULL is never true in SQL.
        final String _query = "DELETE FROM preload_website_list WHERE url = ?";
        return _query;
      }
    };
    // Only website_type is bound; the empty-text comparison is written into the SQL.
    this.__preparedStmtOfDeleteEmptyCache = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows whose cache_dir is NULL are not removed, since a comparison with NULL is never
        // true; only rows holding the empty text match.
        final String _query = "DELETE FROM preload_website_list WHERE website_type = ? AND cache_dir = \"\"";
        return _query;
      }
    };
    // One placeholder, the current time, which the SQL compares against expire_time.
    this.__preparedStmtOfDeleteExpiresCache = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // expire_time > 0 keeps rows with 0 or a negative expiry forever. Example: with ? = 1500,
        // a row with expire_time 1000 is deleted, one with 1500 stays because the test is strict,
        // and one with 0 stays.
        final String _query = "DELETE FROM preload_website_list WHERE expire_time > 0 AND ? > expire_time";
        return _query;
      }
    };
  }

  // Suspending insert. The row is written through the OR ABORT adapter, so a conflicting row makes
  // the call fail and the transaction is not committed.
  @Override
  public Object insert(final WebsiteInfo websiteInfo,
      final Continuation<? super Unit> continuation) {
    // The second argument marks the work as transactional, so CoroutinesRoom runs the callable
    // through the database's transaction path rather than on the caller's thread.
    return CoroutinesRoom.Companion.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction still wraps the insert, so a failure before
        // setTransactionSuccessful rolls it back when endTransaction runs.
        __db.beginTransaction();
        try {
          // The insert has no return value, so the new row's id is not passed back to the caller.
          __insertionAdapterOfWebsiteInfo.insert(websiteInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction in finally ends the transaction even when the insert throws; without it
          // the database would be left mid-transaction.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Blocking bulk insert on the caller's thread. All rows go in one transaction, and the OR IGNORE
  // adapter skips conflicting rows without failing the batch.
  @Override
  public void insertAll(final List<WebsiteInfo> ruleList) {
    // Throws if called from inside a transaction owned by a suspending call, where blocking the
    // thread could deadlock the transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A list with no elements inserts nothing but still commits an empty transaction.
      __insertionAdapterOfWebsiteInfo_1.insert(ruleList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending delete by entity; only the id of the passed object decides which row goes.
  @Override
  public Object delete(final WebsiteInfo websiteInfo,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.Companion.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows removed, but this method drops it and returns Unit.
          __deletionAdapterOfWebsiteInfo.handle(websiteInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Blocking full-row update that returns how many rows changed: 1 if a row with that id existed,
  // 0 if not.
  @Override
  public int update(final WebsiteInfo websiteInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count comes from the adapter and is returned only after the commit is marked; if
      // handle throws, the finally block rolls back.
      int _total = __updateAdapterOfWebsiteInfo.handle(websiteInfo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending update keyed by url that rewrites the cache fields and the disabled flag together.
  // Nothing is returned, so a url with no match passes silently.
  @Override
  public Object update(final String url, final String cache_task_id,
      final String cache_download_url, final String cache_version, final long cache_size,
      final String cache_md5, final String cache_dir, final long update_html_time,
      final int disabled, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.Companion.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is borrowed here and must be released in the finally below, so a
        // later call can reuse the compiled SQL.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
        // Arguments are bound before the transaction starts; the index follows the SQL placeholder
        // order, not the order of the method's parameters.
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
        // disabled is an int widened to long for binding.
        _stmt.bindLong(_argIndex, disabled);
        _argIndex = 9;
        // url is bound last because it fills the WHERE placeholder; a null url leads to an update
        // that matches no row.
        if (url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, url);
        }
        // The statement runs inside a transaction that is marked successful only after
        // executeUpdateDelete returns.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is released after the transaction ends, on both the success and the
          // failure path.
          __preparedStmtOfUpdate.release(_stmt);
        }
      }
    }, continuation);
  }

  // Suspending update that flips disabled for every row with the given download URL.
  @Override
  public Object update(final int disabled, final String cache_download_url,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.Companion.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate_1.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, disabled);
        _argIndex = 2;
        // A null download URL binds NULL, and the WHERE clause then matches nothing.
        if (cache_download_url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cache_download_url);
        }
        // The affected-row count from executeUpdateDelete is dropped; the caller only learns that
        // no exception happened.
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
    }, continuation);
  }

  // Suspending update that points all rows with a download URL at a new cache_dir and stamps
  // update_html_time.
  @Override
  public Object updateCacheByDownloadUrl(final String cache_download_url,
      final String cache_dir, final long update_html_time,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.Companion.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is compiled the first time the statement is acquired and reused after that.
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
    }, continuation);
  }

  // Suspending update that renames a cache_dir value across all rows. The parameters come in
  // target-then-new order, but the SQL binds new first.
  @Override
  public Object updateCacheByCacheDir(final String target_cache_dir, final String new_cache_dir,
      final long update_html_time, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.Companion.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCacheByCacheDir.acquire();
        int _argIndex = 1;
        // new_cache_dir fills placeholder 1, the SET value; swapping it with target_cache_dir
        // would move rows the wrong way.
        if (new_cache_dir == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, new_cache_dir);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, update_html_time);
        _argIndex = 3;
        // target_cache_dir fills the WHERE placeholder 3; if it is null, no row matches.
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
    }, continuation);
  }

  // Blocking delete by url on the caller's thread, as opposed to the suspending delete by entity.
  @Override
  public void delete(final String url) {
    // The assert comes before the statement is acquired, so a misplaced call fails without
    // borrowing the statement.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null url binds NULL and deletes nothing, because url = NULL never matches.
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the shared pool even if the delete throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Suspending delete that removes rows of one website type that have no cache directory recorded
  // as the empty text.
  @Override
  public Object deleteEmptyCache(final int websiteType,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.Companion.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEmptyCache.acquire();
        int _argIndex = 1;
        // websiteType is the only bound value; the empty-text test is written into the SQL.
        _stmt.bindLong(_argIndex, websiteType);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteEmptyCache.release(_stmt);
        }
      }
    }, continuation);
  }

  // Suspending delete that removes rows whose expiry has passed at curTime. It uses the same
  // condition as queryExpiresCache, so a query then delete with the same curTime acts on the same
  // set of rows, provided nothing changes in between.
  @Override
  public Object deleteExpiresCache(final long curTime,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.Companion.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpiresCache.acquire();
        int _argIndex = 1;
        // curTime must use the same clock and unit as the stored expire_time values, or the
        // comparison is meaningless.
        _stmt.bindLong(_argIndex, curTime);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteExpiresCache.release(_stmt);
        }
      }
    }, continuation);
  }

  // Blocking read of every row in table order; it returns an empty list for an empty table, never
  // null.
  @Override
  public List<WebsiteInfo> queryAll() {
    final String _sql = "SELECT * FROM preload_website_list";
    // RoomSQLiteQuery.acquire takes the number of arguments, here 0, and hands back a pooled query
    // object that is released in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The assert comes after acquiring the query but before it runs, and throws if the caller is
    // inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The false argument means no CancellationSignal is passed, so this read cannot be cancelled
    // part way through.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once by name before the loop, and this throws if any
      // expected column is missing from the result.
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
      final int _cursorIndexOfWebsiteType = CursorUtil.getColumnIndexOrThrow(_cursor, "website_type");
      final int _cursorIndexOfRedirectUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "redirect_url");
      final int _cursorIndexOfRegexUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "regex_url");
      final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
      // getCount sizes the list up front, so adding one item per row never grows the array.
      final List<WebsiteInfo> _result = new ArrayList<WebsiteInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpId;
        // id is read as an int even though it is bound as a long on write, so ids beyond the int
        // range would not read back intact.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        // load_html is the only numeric column read with a NULL check, so a NULL there comes back
        // as a null Integer rather than a number.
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
        // cache_size and the other primitive columns are read with no NULL check, straight into
        // long or int fields.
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
        final long _tmpUpdateHtmlTime;
        _tmpUpdateHtmlTime = _cursor.getLong(_cursorIndexOfUpdateHtmlTime);
        final long _tmpLastVisitTime;
        _tmpLastVisitTime = _cursor.getLong(_cursorIndexOfLastVisitTime);
        final int _tmpDisabled;
        _tmpDisabled = _cursor.getInt(_cursorIndexOfDisabled);
        final int _tmpWebsiteType;
        _tmpWebsiteType = _cursor.getInt(_cursorIndexOfWebsiteType);
        final String _tmpRedirectUrl;
        if (_cursor.isNull(_cursorIndexOfRedirectUrl)) {
          _tmpRedirectUrl = null;
        } else {
          _tmpRedirectUrl = _cursor.getString(_cursorIndexOfRedirectUrl);
        }
        final String _tmpRegexUrl;
        if (_cursor.isNull(_cursorIndexOfRegexUrl)) {
          _tmpRegexUrl = null;
        } else {
          _tmpRegexUrl = _cursor.getString(_cursorIndexOfRegexUrl);
        }
        final long _tmpExpireTime;
        _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        // The constructor arguments must follow WebsiteInfo's parameter order: sixteen values,
        // matching the column order of the INSERT statements.
        final WebsiteInfo _item = new WebsiteInfo(_tmpId,_tmpUrl,_tmpLoadHtml,_tmpCacheTaskId,_tmpCacheDownloadUrl,_tmpCacheVersion,_tmpCacheSize,_tmpCacheMD5,_tmpCacheDir,_tmpUpdateHtmlTime,_tmpLastVisitTime,_tmpDisabled,_tmpWebsiteType,_tmpRedirectUrl,_tmpRegexUrl,_tmpExpireTime);
        _result.add(_item);
      }
      // Returned after the loop; the finally still closes the cursor and releases the query.
      return _result;
    } finally {
      // Closing the cursor before releasing the query frees the result set before the query object
      // goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending read of all rows with one website_type; returns an empty list when none match.
  @Override
  public Object queryByType(final int websiteType,
      final Continuation<? super List<WebsiteInfo>> continuation) {
    final String _sql = "SELECT * FROM preload_website_list WHERE website_type = ?";
    // The argument is bound now, on the caller's thread; the query itself runs later inside the
    // callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, websiteType);
    // The signal is handed to CoroutinesRoom, so cancelling the coroutine can cancel the running
    // query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false here means the read is not wrapped in a transaction, unlike the write methods that
    // pass true.
    return CoroutinesRoom.Companion.execute(__db, false, _cancellationSignal, new Callable<List<WebsiteInfo>>() {
      @Override
      public List<WebsiteInfo> call() throws Exception {
        // The query runs only when the callable executes, and the statement is released in the
        // finally inside it, not in the outer method.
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
          final int _cursorIndexOfWebsiteType = CursorUtil.getColumnIndexOrThrow(_cursor, "website_type");
          final int _cursorIndexOfRedirectUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "redirect_url");
          final int _cursorIndexOfRegexUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "regex_url");
          final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
          final List<WebsiteInfo> _result = new ArrayList<WebsiteInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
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
            final long _tmpUpdateHtmlTime;
            _tmpUpdateHtmlTime = _cursor.getLong(_cursorIndexOfUpdateHtmlTime);
            final long _tmpLastVisitTime;
            _tmpLastVisitTime = _cursor.getLong(_cursorIndexOfLastVisitTime);
            final int _tmpDisabled;
            _tmpDisabled = _cursor.getInt(_cursorIndexOfDisabled);
            final int _tmpWebsiteType;
            _tmpWebsiteType = _cursor.getInt(_cursorIndexOfWebsiteType);
            final String _tmpRedirectUrl;
            if (_cursor.isNull(_cursorIndexOfRedirectUrl)) {
              _tmpRedirectUrl = null;
            } else {
              _tmpRedirectUrl = _cursor.getString(_cursorIndexOfRedirectUrl);
            }
            final String _tmpRegexUrl;
            if (_cursor.isNull(_cursorIndexOfRegexUrl)) {
              _tmpRegexUrl = null;
            } else {
              _tmpRegexUrl = _cursor.getString(_cursorIndexOfRegexUrl);
            }
            final long _tmpExpireTime;
            _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
            final WebsiteInfo _item = new WebsiteInfo(_tmpId,_tmpUrl,_tmpLoadHtml,_tmpCacheTaskId,_tmpCacheDownloadUrl,_tmpCacheVersion,_tmpCacheSize,_tmpCacheMD5,_tmpCacheDir,_tmpUpdateHtmlTime,_tmpLastVisitTime,_tmpDisabled,_tmpWebsiteType,_tmpRedirectUrl,_tmpRegexUrl,_tmpExpireTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing here returns the pooled query once the callable finishes or throws.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Suspending read of the rows that deleteExpiresCache would remove at the same curTime; handy
  // for cleaning up files before the rows go.
  @Override
  public Object queryExpiresCache(final long curTime,
      final Continuation<? super List<WebsiteInfo>> continuation) {
    // The condition matches deleteExpiresCache: with curTime 1500, expire_time 1000 is returned,
    // while 0 and 1500 are not.
    final String _sql = "SELECT * FROM preload_website_list WHERE expire_time > 0 AND ? > expire_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // curTime is bound as a long and compared numerically with expire_time.
    _statement.bindLong(_argIndex, curTime);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.Companion.execute(__db, false, _cancellationSignal, new Callable<List<WebsiteInfo>>() {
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
          final int _cursorIndexOfWebsiteType = CursorUtil.getColumnIndexOrThrow(_cursor, "website_type");
          final int _cursorIndexOfRedirectUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "redirect_url");
          final int _cursorIndexOfRegexUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "regex_url");
          final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
          final List<WebsiteInfo> _result = new ArrayList<WebsiteInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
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
            final long _tmpUpdateHtmlTime;
            _tmpUpdateHtmlTime = _cursor.getLong(_cursorIndexOfUpdateHtmlTime);
            final long _tmpLastVisitTime;
            _tmpLastVisitTime = _cursor.getLong(_cursorIndexOfLastVisitTime);
            final int _tmpDisabled;
            _tmpDisabled = _cursor.getInt(_cursorIndexOfDisabled);
            final int _tmpWebsiteType;
            _tmpWebsiteType = _cursor.getInt(_cursorIndexOfWebsiteType);
            final String _tmpRedirectUrl;
            if (_cursor.isNull(_cursorIndexOfRedirectUrl)) {
              _tmpRedirectUrl = null;
            } else {
              _tmpRedirectUrl = _cursor.getString(_cursorIndexOfRedirectUrl);
            }
            final String _tmpRegexUrl;
            if (_cursor.isNull(_cursorIndexOfRegexUrl)) {
              _tmpRegexUrl = null;
            } else {
              _tmpRegexUrl = _cursor.getString(_cursorIndexOfRegexUrl);
            }
            final long _tmpExpireTime;
            _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
            final WebsiteInfo _item = new WebsiteInfo(_tmpId,_tmpUrl,_tmpLoadHtml,_tmpCacheTaskId,_tmpCacheDownloadUrl,_tmpCacheVersion,_tmpCacheSize,_tmpCacheMD5,_tmpCacheDir,_tmpUpdateHtmlTime,_tmpLastVisitTime,_tmpDisabled,_tmpWebsiteType,_tmpRedirectUrl,_tmpRegexUrl,_tmpExpireTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Suspending read of up to limit rows that have a non-empty cache_dir, oldest update_html_time
  // first, which suits choosing the stalest caches to evict.
  @Override
  public Object queryNonEmptyCacheASC(final int limit,
      final Continuation<? super List<WebsiteInfo>> continuation) {
    // Rows with NULL cache_dir are left out, because NULL != '' is not true. Ties in
    // update_html_time have no fixed order.
    final String _sql = "SELECT * FROM preload_website_list WHERE cache_dir != \"\" ORDER BY update_html_time ASC limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // limit is bound as a number. For example, 3 returns at most the three rows with the smallest
    // update_html_time; in SQLite a negative limit means no limit.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.Companion.execute(__db, false, _cancellationSignal, new Callable<List<WebsiteInfo>>() {
      @Override
      public List<WebsiteInfo> call() throws Exception {
        // Rows arrive already sorted, and the loop keeps their order in the returned list.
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
          final int _cursorIndexOfWebsiteType = CursorUtil.getColumnIndexOrThrow(_cursor, "website_type");
          final int _cursorIndexOfRedirectUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "redirect_url");
          final int _cursorIndexOfRegexUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "regex_url");
          final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
          final List<WebsiteInfo> _result = new ArrayList<WebsiteInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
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
            final long _tmpUpdateHtmlTime;
            _tmpUpdateHtmlTime = _cursor.getLong(_cursorIndexOfUpdateHtmlTime);
            final long _tmpLastVisitTime;
            _tmpLastVisitTime = _cursor.getLong(_cursorIndexOfLastVisitTime);
            final int _tmpDisabled;
            _tmpDisabled = _cursor.getInt(_cursorIndexOfDisabled);
            final int _tmpWebsiteType;
            _tmpWebsiteType = _cursor.getInt(_cursorIndexOfWebsiteType);
            final String _tmpRedirectUrl;
            if (_cursor.isNull(_cursorIndexOfRedirectUrl)) {
              _tmpRedirectUrl = null;
            } else {
              _tmpRedirectUrl = _cursor.getString(_cursorIndexOfRedirectUrl);
            }
            final String _tmpRegexUrl;
            if (_cursor.isNull(_cursorIndexOfRegexUrl)) {
              _tmpRegexUrl = null;
            } else {
              _tmpRegexUrl = _cursor.getString(_cursorIndexOfRegexUrl);
            }
            final long _tmpExpireTime;
            _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
            final WebsiteInfo _item = new WebsiteInfo(_tmpId,_tmpUrl,_tmpLoadHtml,_tmpCacheTaskId,_tmpCacheDownloadUrl,_tmpCacheVersion,_tmpCacheSize,_tmpCacheMD5,_tmpCacheDir,_tmpUpdateHtmlTime,_tmpLastVisitTime,_tmpDisabled,_tmpWebsiteType,_tmpRedirectUrl,_tmpRegexUrl,_tmpExpireTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Suspending count of rows whose cache_dir is non-empty text, using the same filter as
  // queryNonEmptyCacheASC.
  @Override
  public Object countNonEmptyCache(final Continuation<? super Integer> continuation) {
    // count(*) always yields exactly one row holding a non-NULL number, 0 when nothing matches.
    final String _sql = "SELECT count(*) FROM preload_website_list WHERE cache_dir != \"\"";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.Companion.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          // moveToFirst succeeds for the single count row, so the value read at column 0 becomes
          // the result.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            // Reached only if the cursor has no row, which a count(*) query does not produce, so
            // callers get a number in practice.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list because this class uses no custom type converters; every column maps to
  // a plain string or number.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
