/*
 * Holds the concrete database behind SearchItemDataBase, with three SQLite tables of search
 * statistics: search_items, intent_items and search_cards. Room calls createOpenDelegate when it
 * opens the file. The returned delegate creates the tables and indexes, drops them when asked,
 * starts invalidation tracking on each open, and checks that every live table still matches the
 * expected columns and indexes. Each of the three DAO accessors lazily builds one DAO bound to
 * this instance and caches it in a volatile field shared across threads. createAllTables,
 * dropAllTables, onValidateSchema, clearAllTables and createInvalidationTracker each name the same
 * three tables, so a new table must be added in every one of them.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.SQLite;
import androidx.room.util.DBUtil;
import app.dispatch2.StringBuilderUtil;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.TableInfo;

import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.IntentItemDao;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.IntentItemDao_Impl;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchCardDao;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchCardDao_Impl;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchItemDao;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchItemDao_Impl;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SearchItemDataBase_Impl extends SearchItemDataBase {
  /**
   * Cached DAO, created on first use. It is volatile so that the unlocked null check in
   * searchItemDao sees a fully built instance published by another thread.
   */
  private volatile SearchItemDao _searchItemDao;

  /**
   * Cached DAO for intent_items access, filled once by intentItemDao under the same locking
   * scheme.
   */
  private volatile IntentItemDao _intentItemDao;

  /**
   * Cached DAO for search_cards access, filled once by searchCardDao under the same locking
   * scheme.
   */
  private volatile SearchCardDao _searchCardDao;

  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // Passes schema version 5 and two hash strings to Room. The first hash is also written into
    // room_master_table by createAllTables, so those two copies must stay identical for later
    // opens to accept the file.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(5, "8ec5b191ba6f1bf1edc6feb76f0ae00c", "a02b295ea69a620cd01334c0a402f88a") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection db) {
        // The composite primary key (uniqueId, source) lets the same uniqueId appear once per
        // source. clickCount, clickQueryCount and clickTime have no DEFAULT, so every insert must
        // supply them. The validation map below records these three columns with a null default to
        // match.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `search_items` (`uniqueId` TEXT NOT NULL DEFAULT '', `source` TEXT NOT NULL DEFAULT '', `clickCount` INTEGER NOT NULL, `clickQueryCount` INTEGER NOT NULL, `exposureCount` INTEGER NOT NULL DEFAULT 0, `exposureTime` INTEGER NOT NULL DEFAULT 0, `clickTime` INTEGER NOT NULL, `hotScore` REAL NOT NULL DEFAULT 0.0, PRIMARY KEY(`uniqueId`, `source`))");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_search_items_uniqueId` ON `search_items` (`uniqueId`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_search_items_source` ON `search_items` (`source`)");
        // source is the only nullable column here. The key is (uniqueId, query, intentFrom), so
        // one uniqueId can hold separate rows for each query and each intentFrom value.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `intent_items` (`query` TEXT NOT NULL DEFAULT '', `uniqueId` TEXT NOT NULL DEFAULT '', `source` TEXT DEFAULT '', `clickCount` INTEGER NOT NULL DEFAULT 0, `lastUpdateTime` INTEGER NOT NULL DEFAULT 0, `intentType` INTEGER NOT NULL DEFAULT 0, `intentFrom` INTEGER NOT NULL DEFAULT 0, `gid` REAL NOT NULL DEFAULT 0.0, `gil` REAL NOT NULL DEFAULT 0.0, PRIMARY KEY(`uniqueId`, `query`, `intentFrom`))");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_intent_items_query` ON `intent_items` (`query`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_intent_items_uniqueId` ON `intent_items` (`uniqueId`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_intent_items_source` ON `intent_items` (`source`)");
        // Rows are unique per (source, query) pair, and every column has a DEFAULT, so an insert
        // may give only the key.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `search_cards` (`source` TEXT NOT NULL DEFAULT '', `query` TEXT NOT NULL DEFAULT '', `exposureCount` INTEGER NOT NULL DEFAULT 0, `exposureTime` INTEGER NOT NULL DEFAULT 0, `clickCount` INTEGER NOT NULL DEFAULT 0, `clickTime` INTEGER NOT NULL DEFAULT 0, `gci` REAL NOT NULL DEFAULT 0.0, `intentType` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`source`, `query`))");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_search_cards_source` ON `search_cards` (`source`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_search_cards_query` ON `search_cards` (`query`)");
        // This is Room's bookkeeping table. Its single row, with the fixed id 42, stores the
        // identity hash that is compared on later opens. INSERT OR REPLACE keeps that row unique
        // even if this runs again.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8ec5b191ba6f1bf1edc6feb76f0ae00c')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection db) {
        // Only the three entity tables are dropped. Their indexes go with them, room_master_table
        // is left in place, and createAllTables rewrites its row.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `search_items`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `intent_items`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `search_cards`");
      }

      // Nothing is seeded after the tables are first created.
      @Override
      public void onCreate(@NonNull final SQLiteConnection db) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection db) {
        // Starts invalidation tracking on this connection so observers of the three tables learn
        // of writes. It runs on every open, not only after creation.
        SearchItemDataBase_Impl.this.internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection db) {
        // Removes full-text-search sync triggers before any migration runs; none of the three
        // tables here is declared as FTS.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection db) {
      }

      // Builds the expected TableInfo for each table and compares it with TableInfo.read of the
      // live file, returning at the first table that differs. Column arguments are name, type,
      // notNull, primary-key position (1-based, 0 when not part of the key), default as SQL text,
      // and created-from flag. The key positions must follow the PRIMARY KEY order in
      // createAllTables: for intent_items that is uniqueId 1, query 2, intentFrom 3.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection db) {
        final HashMap<String, TableInfo.Column> _columnsSearchItems = new HashMap<String, TableInfo.Column>(8);
        _columnsSearchItems.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", true, 1, "''", 1));
        _columnsSearchItems.put("source", new TableInfo.Column("source", "TEXT", true, 2, "''", 1));
        _columnsSearchItems.put("clickCount", new TableInfo.Column("clickCount", "INTEGER", true, 0, null, 1));
        _columnsSearchItems.put("clickQueryCount", new TableInfo.Column("clickQueryCount", "INTEGER", true, 0, null, 1));
        _columnsSearchItems.put("exposureCount", new TableInfo.Column("exposureCount", "INTEGER", true, 0, "0", 1));
        _columnsSearchItems.put("exposureTime", new TableInfo.Column("exposureTime", "INTEGER", true, 0, "0", 1));
        _columnsSearchItems.put("clickTime", new TableInfo.Column("clickTime", "INTEGER", true, 0, null, 1));
        // Puts the last column and returns the (empty) foreign key set
        final HashSet _foreignKeysSearchItems = StringBuilderUtil.putAndCreateSet(_columnsSearchItems, "hotScore", new TableInfo.Column("hotScore", "REAL", true, 0, "0.0", 1), 0);
        // Index names and their single ASC column must equal the CREATE INDEX statements, because
        // TableInfo equality compares indices too.
        final HashSet<TableInfo.Index> _indicesSearchItems = new HashSet<TableInfo.Index>(2);
        _indicesSearchItems.add(new TableInfo.Index("index_search_items_uniqueId", false, Arrays.asList("uniqueId"), Arrays.asList("ASC")));
        _indicesSearchItems.add(new TableInfo.Index("index_search_items_source", false, Arrays.asList("source"), Arrays.asList("ASC")));
        final TableInfo _infoSearchItems = new TableInfo("search_items", _columnsSearchItems, _foreignKeysSearchItems, _indicesSearchItems);
        final TableInfo _existingSearchItems = TableInfo.read(db, "search_items");
        // On a mismatch, the result carries an Expected/Found dump that names the entity class, so
        // the failure message shows which columns or indexes differ. The tables after this one are
        // not checked.
        if (!_infoSearchItems.equals(_existingSearchItems)) {
          return new RoomOpenDelegate.ValidationResult(false, StringBuilderUtil.concatTwoRoomObjects("search_items(com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.SearchItemBean).\n Expected:\n",
                  _infoSearchItems, "\n Found:\n", _existingSearchItems));
        }
        final HashMap<String, TableInfo.Column> _columnsIntentItems = new HashMap<String, TableInfo.Column>(9);
        // The map is keyed by column name, so put order is free; only the key-position numbers fix
        // the order of the primary key.
        _columnsIntentItems.put("query", new TableInfo.Column("query", "TEXT", true, 2, "''", 1));
        _columnsIntentItems.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", true, 1, "''", 1));
        // notNull is false here to match the missing NOT NULL on intent_items.source; the other
        // eight columns are declared not null.
        _columnsIntentItems.put("source", new TableInfo.Column("source", "TEXT", false, 0, "''", 1));
        _columnsIntentItems.put("clickCount", new TableInfo.Column("clickCount", "INTEGER", true, 0, "0", 1));
        _columnsIntentItems.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, "0", 1));
        _columnsIntentItems.put("intentType", new TableInfo.Column("intentType", "INTEGER", true, 0, "0", 1));
        _columnsIntentItems.put("intentFrom", new TableInfo.Column("intentFrom", "INTEGER", true, 3, "0", 1));
        _columnsIntentItems.put("gid", new TableInfo.Column("gid", "REAL", true, 0, "0.0", 1));
        // gil, the ninth column, goes through the same helper as the last column of the other two
        // tables. The returned set is passed as the foreign-key set, and no CREATE TABLE above
        // declares a foreign key.
        final HashSet _foreignKeysIntentItems = StringBuilderUtil.putAndCreateSet(_columnsIntentItems, "gil", new TableInfo.Column("gil", "REAL", true, 0, "0.0", 1), 0);
        final HashSet<TableInfo.Index> _indicesIntentItems = new HashSet<TableInfo.Index>(3);
        _indicesIntentItems.add(new TableInfo.Index("index_intent_items_query", false, Arrays.asList("query"), Arrays.asList("ASC")));
        _indicesIntentItems.add(new TableInfo.Index("index_intent_items_uniqueId", false, Arrays.asList("uniqueId"), Arrays.asList("ASC")));
        _indicesIntentItems.add(new TableInfo.Index("index_intent_items_source", false, Arrays.asList("source"), Arrays.asList("ASC")));
        final TableInfo _infoIntentItems = new TableInfo("intent_items", _columnsIntentItems, _foreignKeysIntentItems, _indicesIntentItems);
        final TableInfo _existingIntentItems = TableInfo.read(db, "intent_items");
        if (!_infoIntentItems.equals(_existingIntentItems)) {
          return new RoomOpenDelegate.ValidationResult(false, StringBuilderUtil.concatTwoRoomObjects("intent_items(com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.IntentItemBean).\n Expected:\n",
                  _infoIntentItems, "\n Found:\n", _existingIntentItems));
        }
        final HashMap<String, TableInfo.Column> _columnsSearchCards = new HashMap<String, TableInfo.Column>(8);
        // The key positions are source 1 and query 2, matching PRIMARY KEY(`source`, `query`).
        _columnsSearchCards.put("source", new TableInfo.Column("source", "TEXT", true, 1, "''", 1));
        _columnsSearchCards.put("query", new TableInfo.Column("query", "TEXT", true, 2, "''", 1));
        _columnsSearchCards.put("exposureCount", new TableInfo.Column("exposureCount", "INTEGER", true, 0, "0", 1));
        _columnsSearchCards.put("exposureTime", new TableInfo.Column("exposureTime", "INTEGER", true, 0, "0", 1));
        _columnsSearchCards.put("clickCount", new TableInfo.Column("clickCount", "INTEGER", true, 0, "0", 1));
        _columnsSearchCards.put("clickTime", new TableInfo.Column("clickTime", "INTEGER", true, 0, "0", 1));
        _columnsSearchCards.put("gci", new TableInfo.Column("gci", "REAL", true, 0, "0.0", 1));
        final HashSet _foreignKeysSearchCards = StringBuilderUtil.putAndCreateSet(_columnsSearchCards, "intentType", new TableInfo.Column("intentType", "INTEGER", true, 0, "0", 1), 0);
        final HashSet<TableInfo.Index> _indicesSearchCards = new HashSet<TableInfo.Index>(2);
        _indicesSearchCards.add(new TableInfo.Index("index_search_cards_source", false, Arrays.asList("source"), Arrays.asList("ASC")));
        _indicesSearchCards.add(new TableInfo.Index("index_search_cards_query", false, Arrays.asList("query"), Arrays.asList("ASC")));
        final TableInfo _infoSearchCards = new TableInfo("search_cards", _columnsSearchCards, _foreignKeysSearchCards, _indicesSearchCards);
        final TableInfo _existingSearchCards = TableInfo.read(db, "search_cards");
        if (!_infoSearchCards.equals(_existingSearchCards)) {
          return new RoomOpenDelegate.ValidationResult(false, StringBuilderUtil.concatTwoRoomObjects("search_cards(com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.SearchCardBean).\n Expected:\n",
                  _infoSearchCards, "\n Found:\n", _existingSearchCards));
        }
        // All three tables matched, so there is no message to report.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // The false flag tells Room the schema has no foreign keys. Rows are deleted from the three
    // listed tables, while the tables themselves and their indexes remain.
    performClear(false, "search_items", "intent_items", "search_cards");
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views are declared, so both maps are empty and only the three
    // named tables are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "search_items",
        "intent_items","search_cards");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so this list stays empty and a version change gets no
    // automatic migration from here.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, matching the empty auto-migration list: no AutoMigrationSpec class has to be
    // supplied.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports, so Room can
    // check that every required type converter was supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SearchItemDao.class, SearchItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IntentItemDao.class, IntentItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SearchCardDao.class, SearchCardDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public IntentItemDao intentItemDao() {
    // Double-checked locking: the fast path reads the volatile field without a lock. The second
    // null check inside synchronized(this) stops two threads that both saw null from each building
    // a DAO. The lock is the database object itself, which is shared with the other two accessors.
    if (_intentItemDao != null) {
      return _intentItemDao;
    } else {
      synchronized(this) {
        if(_intentItemDao == null) {
          _intentItemDao = new IntentItemDao_Impl(this);
        }
        return _intentItemDao;
      }
    }
  }

  @Override
  public SearchCardDao searchCardDao() {
    // The same double-checked pattern as intentItemDao, so at most one SearchCardDao_Impl is built
    // per database instance.
    if (_searchCardDao != null) {
      return _searchCardDao;
    } else {
      synchronized(this) {
        if(_searchCardDao == null) {
          _searchCardDao = new SearchCardDao_Impl(this);
        }
        return _searchCardDao;
      }
    }
  }

  @Override
  public SearchItemDao searchItemDao() {
    // The same double-checked pattern again; every caller gets the one cached SearchItemDao_Impl
    // bound to this database.
    if (_searchItemDao != null) {
      return _searchItemDao;
    } else {
      synchronized(this) {
        if(_searchItemDao == null) {
          _searchItemDao = new SearchItemDao_Impl(this);
        }
        return _searchItemDao;
      }
    }
  }
}
