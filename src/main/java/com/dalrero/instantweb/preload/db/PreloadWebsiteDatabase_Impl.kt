/*
 * Implements the database for preload_website_list. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops and validates the table, and the invalidation tracker watches that
 * one table. On open, the delegate stores the handle and starts the tracker before user callbacks
 * run. The DAO is built lazily on first request and reused afterwards. clearAllTables empties the
 * table inside a transaction, then checkpoints the log and vacuums. No auto migrations are
 * registered.
 */
package com.dalrero.instantweb.preload.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import java.util.HashMap
import java.util.HashSet

@Suppress("DEPRECATION_ERROR")
public class PreloadWebsiteDatabase_Impl : PreloadWebsiteDatabase() {
  /**
   * Lazy, so the DAO is created on the first preloadWebsiteDao() call and the same object is
   * returned from then on.
   */
  private val _preloadWebsiteDao: Lazy<PreloadWebsiteDao> = lazy {
    PreloadWebsiteDao_Impl(this)
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate version 1 matches the @Database version. RoomOpenHelper checks the two hash
    // strings passed at the end against the identity stored in room_master_table.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase): Unit {
        // Nullability here must agree with onValidateSchema: cache_size, last_visit_time and
        // disabled are NOT NULL, and every other column is nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `preload_website_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `load_html` INTEGER, `cache_task_id` TEXT, `cache_download_url` TEXT, `cache_version` TEXT, `cache_size` INTEGER NOT NULL, `cache_md5` TEXT, `cache_dir` TEXT, `update_html_time` INTEGER, `last_visit_time` INTEGER NOT NULL, `disabled` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the schema identity. The fixed id keeps a single row, which INSERT OR REPLACE
        // overwrites.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '784d4c6aec215cd8867662a496ea541c')")
      }

      // Runs when a destructive migration recreates the schema: it drops the table, then notifies
      // every registered callback.
      public override fun dropAllTables(db: SupportSQLiteDatabase): Unit {
        db.execSQL("DROP TABLE IF EXISTS `preload_website_list`")
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase): Unit {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase): Unit {
        // The handle and tracker must be set up before callbacks run, so that callbacks can query
        // and table invalidation works.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase): Unit {
        // Removes full-text sync triggers before a migration. This schema declares no FTS tables.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase): Unit {
      }

      // Builds the expected table description and compares it with TableInfo.read from disk. Any
      // difference in columns, types, nullability or primary key position fails the open with an
      // Expected/Found message. For example, a stored table whose cache_size allows NULL would not
      // match.
      public override fun onValidateSchema(db: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        val _columnsPreloadWebsiteList: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(12)
        // Primary key position 1 marks id as the only key column; every other column uses 0.
        _columnsPreloadWebsiteList.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("url", TableInfo.Column("url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("load_html", TableInfo.Column("load_html", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("cache_task_id", TableInfo.Column("cache_task_id", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("cache_download_url", TableInfo.Column("cache_download_url",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("cache_version", TableInfo.Column("cache_version", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("cache_size", TableInfo.Column("cache_size", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("cache_md5", TableInfo.Column("cache_md5", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("cache_dir", TableInfo.Column("cache_dir", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("update_html_time", TableInfo.Column("update_html_time",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("last_visit_time", TableInfo.Column("last_visit_time",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("disabled", TableInfo.Column("disabled", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPreloadWebsiteList: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPreloadWebsiteList: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPreloadWebsiteList: TableInfo = TableInfo("preload_website_list",
            _columnsPreloadWebsiteList, _foreignKeysPreloadWebsiteList, _indicesPreloadWebsiteList)
        val _existingPreloadWebsiteList: TableInfo = TableInfo.read(db, "preload_website_list")
        if (!_infoPreloadWebsiteList.equals(_existingPreloadWebsiteList)) {
          return RoomOpenHelper.ValidationResult(false, """
              |preload_website_list(com.dalrero.instantweb.preload.been.WebsiteInfo).
              | Expected:
              |""".trimMargin() + _infoPreloadWebsiteList + """
              |
              | Found:
              |""".trimMargin() + _existingPreloadWebsiteList)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "784d4c6aec215cd8867662a496ea541c", "a6ac8aee39f4134461fbeff22c626402")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The !! throws if the configuration carries no open-helper factory.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory!!.create(_sqliteConfig)
    return _helper
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // Only preload_website_list is tracked; there are no shadow or view tables.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "preload_website_list")
  }

  public override fun clearAllTables(): Unit {
    // Throws on the main thread, even though the builder allows main-thread queries for ordinary
    // DAO calls.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `preload_website_list`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // This sits in finally, so the checkpoint still runs if the delete throws. VACUUM is skipped
      // while an outer transaction is open, because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // Registers the DAO's required converter classes under its interface.
    _typeConvertersMap.put(PreloadWebsiteDao::class.java,
        PreloadWebsiteDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The set is empty because no auto-migration specs exist.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Empty: version changes rely on the destructive fallback set in the builder.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun preloadWebsiteDao(): PreloadWebsiteDao = _preloadWebsiteDao.value
}
