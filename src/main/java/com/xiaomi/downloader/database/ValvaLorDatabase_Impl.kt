/*
 * Implements the Room database that holds four tables: SuperTask, Header, Fragment and Config.
 * createOpenHelper wraps a delegate that creates, drops and validates this schema, and it forwards
 * lifecycle events to the callbacks in the configuration. Header and Fragment rows point to
 * SuperTask.taskId with ON DELETE CASCADE. That cascade only works because onOpen enables foreign
 * keys on every connection. Each DAO is built lazily against this database and shared by all later
 * callers. The invalidation tracker watches the same four tables.
 */
package com.xiaomi.downloader.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import com.xiaomi.downloader.test.ConfigDao
import com.xiaomi.downloader.test.ConfigDao_Impl

class ValvaLorDatabase_Impl : ValvaLorDatabase() {
  /**
   * Kotlin's default lazy mode is synchronized, so two threads that first reach superTaskDao at
   * the same moment still get one instance.
   */
  private val _superTaskDao: Lazy<SuperTaskDao> = lazy {
    SuperTaskDao_Impl(this)
  }

  private val _headerDao: Lazy<HeaderDao> = lazy {
    HeaderDao_Impl(this)
  }

  private val _fragmentDao: Lazy<FragmentDao> = lazy {
    FragmentDao_Impl(this)
  }

  /**
   * ConfigDao comes from the test package, but the Config table is still part of this schema and
   * is created, validated and cleared with the others.
   */
  private val _configDao: Lazy<ConfigDao> = lazy {
    ConfigDao_Impl(this)
  }

  /**
   * Builds the open helper in two steps. It wraps the schema delegate in a RoomOpenHelper together
   * with the identity hashes, then asks the configured factory to create the
   * SupportSQLiteOpenHelper for that callback.
   */
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Schema version 2. Raising it needs a matching migration, or a configured destructive
    // fallback that runs dropAllTables.
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(2) {
      // This runs only when the database file is new. IF NOT EXISTS keeps a repeated run harmless.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // taskId is AUTOINCREMENT, so ids of deleted tasks are not reused. uri, localFileUri,
        // title, description, packageName, fileIconUri and reason may be null. The other columns
        // are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SuperTask` (`uri` TEXT, `localFileUri` TEXT, `allowedOverMetered` INTEGER NOT NULL, `mimeType` TEXT NOT NULL, `totalBytes` INTEGER NOT NULL, `currentBytes` INTEGER NOT NULL, `notificationVisibility` INTEGER NOT NULL, `fileIconUri` TEXT, `title` TEXT, `description` TEXT, `packageName` TEXT, `status` TEXT NOT NULL, `reason` INTEGER, `pausedByUser` INTEGER NOT NULL, `visibleInDownloadsUi` INTEGER NOT NULL, `lastModifyTimeStamp` INTEGER NOT NULL, `taskId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // The primary key makes each header name unique within its task, so a task keeps all its
        // headers and tasks may share a header name.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Header` (`taskId` INTEGER NOT NULL, `header` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`taskId`, `header`), FOREIGN KEY(`taskId`) REFERENCES `SuperTask`(`taskId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // This is a non-unique index on the foreign-key column. onValidateSchema expects it under
        // exactly this name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Header_taskId` ON `Header` (`taskId`)")
        // fragmentId is the table's own AUTOINCREMENT key, so it is unique across all tasks and
        // not numbered per task. Unlike SuperTask.reason, reason here is NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Fragment` (`taskId` INTEGER NOT NULL, `fragmentId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startPosition` INTEGER NOT NULL, `endPosition` INTEGER NOT NULL, `currentPosition` INTEGER NOT NULL, `status` TEXT NOT NULL, `reason` INTEGER NOT NULL, `lastModifyTimeStamp` INTEGER NOT NULL, FOREIGN KEY(`taskId`) REFERENCES `SuperTask`(`taskId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Because taskId is the leading column of this unique index, SQLite can find one task's
        // fragments by index, including during cascade deletes.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Fragment_taskId_fragmentId` ON `Fragment` (`taskId`, `fragmentId`)")
        // id is a plain INTEGER primary key with no AUTOINCREMENT, so each Config row is keyed by
        // whatever id the caller stores.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Config` (`id` INTEGER NOT NULL, `threadCountPerTask` INTEGER NOT NULL, `fragmentCountPerTask` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The identity hash stored here must equal the first hash passed to RoomOpenHelper. On
        // open, Room compares the two to decide whether the file matches this schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e916fb2c019c78f013d4161af6bcf01')")
      }

      // This runs only for destructive fallbacks. The callbacks are told after all four tables are
      // gone, so their onDestructiveMigration sees an empty database.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `SuperTask`")
        db.execSQL("DROP TABLE IF EXISTS `Header`")
        db.execSQL("DROP TABLE IF EXISTS `Fragment`")
        db.execSQL("DROP TABLE IF EXISTS `Config`")
        val _callbacks: List<RoomDatabase.Callback>? = config.callbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onDestructiveMigration(db)
          }
        }
      }

      // This runs after createAllTables on a new database. It forwards to the configured callbacks
      // in list order, or to none when the list is null.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = config.callbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        db.execSQL("PRAGMA foreign_keys = ON")
        // The tracker is set up before the user callbacks run, so changes made in their onOpen are
        // observed.
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = config.callbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onOpen(db)
          }
        }
      }

      // This runs before any migration step.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Checks the tables in a fixed order: SuperTask, Header, Fragment, Config. It compares each
      // expected TableInfo with the one read from the file and returns the first mismatch as an
      // Expected/Found message. The arguments of each Column are name, affinity, notNull,
      // primary-key position and default.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsSuperTask: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(17)
        _columnsSuperTask.put("uri", TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuperTask.put("localFileUri", TableInfo.Column("localFileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuperTask.put("allowedOverMetered", TableInfo.Column("allowedOverMetered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuperTask.put("mimeType", TableInfo.Column("mimeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuperTask.put("totalBytes", TableInfo.Column("totalBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuperTask.put("currentBytes", TableInfo.Column("currentBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuperTask.put("notificationVisibility", TableInfo.Column("notificationVisibility", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuperTask.put("fileIconUri", TableInfo.Column("fileIconUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuperTask.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuperTask.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuperTask.put("packageName", TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuperTask.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuperTask.put("reason", TableInfo.Column("reason", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuperTask.put("pausedByUser", TableInfo.Column("pausedByUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuperTask.put("visibleInDownloadsUi", TableInfo.Column("visibleInDownloadsUi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuperTask.put("lastModifyTimeStamp", TableInfo.Column("lastModifyTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Position 1 marks taskId as the only primary-key column. Position 0 on the other columns
        // means they are not part of the key.
        _columnsSuperTask.put("taskId", TableInfo.Column("taskId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSuperTask: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSuperTask: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSuperTask: TableInfo = TableInfo("SuperTask", _columnsSuperTask, _foreignKeysSuperTask, _indicesSuperTask)
        val _existingSuperTask: TableInfo = TableInfo.read(db, "SuperTask")
        if (!_infoSuperTask.equals(_existingSuperTask)) {
          return RoomOpenHelper.ValidationResult(false, """
              |SuperTask(com.xiaomi.downloader.database.SuperTask).
              | Expected:
              |""".trimMargin() + _infoSuperTask + """
              |
              | Found:
              |""".trimMargin() + _existingSuperTask)
        }
        val _columnsHeader: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        // Positions 1 and 2 for taskId and header mirror the order in PRIMARY KEY(taskId, header).
        // Swapping them makes validation fail.
        _columnsHeader.put("taskId", TableInfo.Column("taskId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHeader.put("header", TableInfo.Column("header", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHeader.put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHeader: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        // The arguments are the referenced table, onDelete CASCADE, onUpdate NO ACTION, the local
        // columns and the referenced columns. They must match the FOREIGN KEY clause in
        // createAllTables exactly.
        _foreignKeysHeader.add(TableInfo.ForeignKey("SuperTask", "CASCADE", "NO ACTION", listOf("taskId"), listOf("taskId")))
        val _indicesHeader: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // false means non-unique, matching the plain CREATE INDEX. The ASC order is compared too.
        _indicesHeader.add(TableInfo.Index("index_Header_taskId", false, listOf("taskId"), listOf("ASC")))
        val _infoHeader: TableInfo = TableInfo("Header", _columnsHeader, _foreignKeysHeader, _indicesHeader)
        val _existingHeader: TableInfo = TableInfo.read(db, "Header")
        if (!_infoHeader.equals(_existingHeader)) {
          return RoomOpenHelper.ValidationResult(false, """
              |Header(com.xiaomi.downloader.database.Header).
              | Expected:
              |""".trimMargin() + _infoHeader + """
              |
              | Found:
              |""".trimMargin() + _existingHeader)
        }
        val _columnsFragment: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        _columnsFragment.put("taskId", TableInfo.Column("taskId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFragment.put("fragmentId", TableInfo.Column("fragmentId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFragment.put("startPosition", TableInfo.Column("startPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFragment.put("endPosition", TableInfo.Column("endPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFragment.put("currentPosition", TableInfo.Column("currentPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFragment.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFragment.put("reason", TableInfo.Column("reason", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFragment.put("lastModifyTimeStamp", TableInfo.Column("lastModifyTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFragment: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysFragment.add(TableInfo.ForeignKey("SuperTask", "CASCADE", "NO ACTION", listOf("taskId"), listOf("taskId")))
        val _indicesFragment: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // true matches CREATE UNIQUE INDEX. A non-unique index of the same name would count as a
        // mismatch.
        _indicesFragment.add(TableInfo.Index("index_Fragment_taskId_fragmentId", true, listOf("taskId", "fragmentId"), listOf("ASC", "ASC")))
        val _infoFragment: TableInfo = TableInfo("Fragment", _columnsFragment, _foreignKeysFragment, _indicesFragment)
        val _existingFragment: TableInfo = TableInfo.read(db, "Fragment")
        if (!_infoFragment.equals(_existingFragment)) {
          return RoomOpenHelper.ValidationResult(false, """
              |Fragment(com.xiaomi.downloader.database.Fragment).
              | Expected:
              |""".trimMargin() + _infoFragment + """
              |
              | Found:
              |""".trimMargin() + _existingFragment)
        }
        val _columnsConfig: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsConfig.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("threadCountPerTask", TableInfo.Column("threadCountPerTask", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("fragmentCountPerTask", TableInfo.Column("fragmentCountPerTask", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConfig: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesConfig: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoConfig: TableInfo = TableInfo("Config", _columnsConfig, _foreignKeysConfig, _indicesConfig)
        val _existingConfig: TableInfo = TableInfo.read(db, "Config")
        if (!_infoConfig.equals(_existingConfig)) {
          // The entity named in this message is the Config class from the test package.
          return RoomOpenHelper.ValidationResult(false, """
              |Config(com.xiaomi.downloader.test.Config).
              | Expected:
              |""".trimMargin() + _infoConfig + """
              |
              | Found:
              |""".trimMargin() + _existingConfig)
        }
        // This is reached only when all four tables matched.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "8e916fb2c019c78f013d4161af6bcf01", "ee90ad324b50feff5fd9bfc728763e1b")
    // The two false flags turn off the no-backup directory and data loss on recovery. A null
    // config.name gives an in-memory database.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false)
    // The !! throws NullPointerException if the configuration carries no helper factory.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory!!.create(_sqliteConfig)
    return _helper
  }

  /**
   * No FTS shadow tables or views exist, so both maps are empty and only the four base tables are
   * observed.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "SuperTask", "Header", "Fragment", "Config")
  }

  /**
   * Empties every table but keeps the schema. assertNotMainThread throws on the main thread unless
   * the builder allowed main-thread queries.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      // With foreign keys on, this delete already cascades to Header and Fragment. The next two
      // deletes remove anything left, and Config has no parent link.
      _db.execSQL("DELETE FROM `SuperTask`")
      _db.execSQL("DELETE FROM `Header`")
      _db.execSQL("DELETE FROM `Fragment`")
      _db.execSQL("DELETE FROM `Config`")
      super.setTransactionSuccessful()
    } finally {
      // This commits only if setTransactionSuccessful was reached. After an exception, all four
      // deletes roll back.
      super.endTransaction()
      // Checkpoint the WAL, then vacuum unless a transaction is still open
      _db.query("PRAGMA wal_checkpoint(FULL)").use({ _cursor ->  })
      // VACUUM cannot run inside a transaction. When the caller had its own transaction open, the
      // database is still in one here, so the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * No auto-migrations are declared. A fresh empty list is returned on each call, so schema
   * changes rely on manual migrations.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: List<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs. Room checks at
   * build time that those converters were supplied.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(SuperTaskDao::class.java, SuperTaskDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HeaderDao::class.java, HeaderDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FragmentDao::class.java, FragmentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ConfigDao::class.java, ConfigDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The first read of any of these four properties creates that DAO, and later reads return the
   * same instance.
   */
  public override val superTaskDao: SuperTaskDao
    get() = _superTaskDao.value

  public override val headerDao: HeaderDao
    get() = _headerDao.value

  public override val fragmentDao: FragmentDao
    get() = _fragmentDao.value

  public override val configDao: ConfigDao
    get() = _configDao.value
}
