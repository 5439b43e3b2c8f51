/*
 * Concrete database for preload_website_list. It creates the schema on a new file and checks an
 * opened file's table against the expected 16 columns. It also hands out one DAO, built lazily,
 * and passes create, open and destructive-migration events to any registered callbacks.
 * createOpenHelper puts these steps into a RoomOpenHelper at schema version 4, which calls them
 * while the file is opened. clearAllTables is the only bulk wipe, and it must run off the main
 * thread.
 */
package com.dalrero.instantweb.preloader.db

import androidx.annotation.NonNull
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

@Suppress("ClassName", "DEPRECATION_ERROR")
class PreloadWebsiteDatabase_Impl : PreloadWebsiteDatabase() {
  /**
   * The DAO is built on the first preloadWebsiteDao() call and reused afterwards. The default lazy
   * mode is synchronized, so concurrent first calls still get one instance.
   */
  private val _preloadWebsiteDao: Lazy<PreloadWebsiteDao> = lazy {
    PreloadWebsiteDao_Impl(this)
  }

  override fun clearAllTables() {
    // Throws on the main thread, because the delete, checkpoint and VACUUM all run synchronously.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // delete back.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `preload_website_list`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The checkpoint and VACUUM run in finally, even after a failed delete. VACUUM is skipped
      // while an outer transaction is still open, because SQLite does not allow VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Only preload_website_list is tracked, with no shadow tables or views, so observers are
   * invalidated only by writes to this table.
   */
  override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this,
      emptyMap(), emptyMap(), "preload_website_list")

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(4) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // The columns and nullability here must agree with onValidateSchema and with what the
        // migrations produce. For example, expire_time is INTEGER NOT NULL in both places.
        db.execSQL("CREATE TABLE IF NOT EXISTS `preload_website_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `load_html` INTEGER, `cache_task_id` TEXT, `cache_download_url` TEXT, `cache_version` TEXT, `cache_size` INTEGER NOT NULL, `cache_md5` TEXT, `cache_dir` TEXT, `update_html_time` INTEGER NOT NULL, `last_visit_time` INTEGER NOT NULL, `disabled` INTEGER NOT NULL, `website_type` INTEGER NOT NULL, `redirect_url` TEXT, `regex_url` TEXT, `expire_time` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The same string is passed as the first hash to RoomOpenHelper below, so the two must be
        // changed together.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '244018cc392bdeb62bf57795398e810f')")
      }

      // Runs on a destructive migration, which the builder allows only for downgrades. Callbacks
      // are told after the table is dropped.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `preload_website_list`")
        // mCallbacks may be null when no callback was added to the builder, so each loop checks it
        // first.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // mDatabase is set before the invalidation tracker and the callbacks run, so they can use
        // the open database.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Removes any FTS sync triggers before migrations run. This schema declares no FTS tables.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Each column records its type, its NOT NULL flag and its primary key position. Only id
        // has position 1, and nullable columns such as url use false.
        val _columnsPreloadWebsiteList: HashMap<String, TableInfo.Column> = HashMap(16)
        _columnsPreloadWebsiteList.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("url", TableInfo.Column("url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("load_html", TableInfo.Column("load_html", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("cache_task_id", TableInfo.Column("cache_task_id", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("cache_download_url",
            TableInfo.Column("cache_download_url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("cache_version", TableInfo.Column("cache_version", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("cache_size", TableInfo.Column("cache_size", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("cache_md5", TableInfo.Column("cache_md5", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("cache_dir", TableInfo.Column("cache_dir", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("update_html_time",
            TableInfo.Column("update_html_time", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("last_visit_time",
            TableInfo.Column("last_visit_time", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("disabled", TableInfo.Column("disabled", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("website_type",
            TableInfo.Column("website_type", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("redirect_url",
            TableInfo.Column("redirect_url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("regex_url", TableInfo.Column("regex_url", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreloadWebsiteList.put("expire_time", TableInfo.Column("expire_time", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPreloadWebsiteList: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesPreloadWebsiteList: HashSet<TableInfo.Index> = HashSet(0)
        val _infoPreloadWebsiteList: TableInfo = TableInfo("preload_website_list",
            _columnsPreloadWebsiteList, _foreignKeysPreloadWebsiteList, _indicesPreloadWebsiteList)
        // equals compares columns, foreign keys and indices. A file where a migration added
        // website_type as nullable would therefore fail here.
        val _existingPreloadWebsiteList: TableInfo = TableInfo.read(db, "preload_website_list")
        if (!_infoPreloadWebsiteList.equals(_existingPreloadWebsiteList)) {
          // A false result makes Room fail the open with this expected-versus-found text, instead
          // of using a table that does not match.
          return RoomOpenHelper.ValidationResult(false, """
              |preload_website_list(com.dalrero.instantweb.preloader.been.WebsiteInfo).
              | Expected:
              |""".trimMargin() + _infoPreloadWebsiteList + """
              |
              | Found:
              |""".trimMargin() + _existingPreloadWebsiteList)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "244018cc392bdeb62bf57795398e810f", "dbf37950d00e658bf537c680ad9a6e10")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // !! assumes the configuration carries an open-helper factory. Room's builder supplies a
    // default when none is set.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory!!.create(_sqliteConfig)
    return _helper
  }

  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

  /**
   * There are no auto-migrations. Every upgrade comes from the manual migrations added in
   * PreloadWebsiteDatabase.
   */
  override fun getAutoMigrations(@NonNull
      autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(PreloadWebsiteDao::class.java, PreloadWebsiteDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns the same lazily created DAO instance for this database on every call.
   */
  public override fun preloadWebsiteDao(): PreloadWebsiteDao = _preloadWebsiteDao.value
}
