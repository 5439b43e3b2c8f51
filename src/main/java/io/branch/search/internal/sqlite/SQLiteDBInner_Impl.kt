/*
 * Implements a Room database over eleven SQLite tables. It hands out one shared DAO per DAO type,
 * empties every table on request, and builds the open helper that creates, drops, opens and
 * validates the schema. A single RoomOpenHelper delegate holds the schema. createAllTables issues
 * the DDL, and onValidateSchema checks each table's expected columns, keys and indices against
 * what SQLite reports. The same eleven table names appear in clearAllTables,
 * createInvalidationTracker, createAllTables, dropAllTables and onValidateSchema, so adding or
 * renaming a table means changing all five together. The DAO fields are read by many threads and
 * written only under the instance lock.
 */
package io.branch.search.internal.sqlite

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import io.branch.search.internal.sqlite.aggregates.TrackingStatusHistoryDao
import io.branch.search.internal.sqlite.aggregates.TrackingStatusHistoryDaoImpl
import io.branch.search.internal.sqlite.analytics.AnalyticsDao
import io.branch.search.internal.sqlite.analytics.AnalyticsDaoImpl
import io.branch.search.internal.sqlite.appUsage.AppUsageEventDao
import io.branch.search.internal.sqlite.appUsage.AppUsageEventDao_Impl
import io.branch.search.internal.sqlite.appUsage.AppUsageStatsDao
import io.branch.search.internal.sqlite.appUsage.AppUsageStatsDao_Impl
import java.util.Arrays

/**
 * Concrete RoomDatabase for SQLiteDBInner. Each DAO getter returns the same instance for the life
 * of this object. Schema creation, migration checks and table wiping all go through the open
 * helper built in createOpenHelper. Thread-safety of the getters rests on the volatile fields
 * combined with synchronized(this).
 */
@Suppress("ktlint")
class SQLiteDBInner_Impl : SQLiteDBInner() {

  // DAOs are created lazily with double-checked locking.
  @Volatile
  @JvmField
  var localPackageDao: LocalPackageDao? = null

  /**
   * Backs getRetryEventDao. It stays null until that method's first call and is then never
   * reassigned.
   */
  @Volatile
  @JvmField
  var localEntityDao: LocalEntityDao? = null

  /**
   * Backs getAnalyticsDao, set once under the instance lock.
   */
  @Volatile
  @JvmField
  var analyticsDao: AnalyticsDao? = null

  /**
   * Backs getAggregatesDao, set once under the instance lock.
   */
  @Volatile
  @JvmField
  var aggregatesDao: TrackingStatusHistoryDao? = null

  /**
   * Backs getAppUsageDao, set once under the instance lock.
   */
  @Volatile
  @JvmField
  var appUsageDao: AppUsageEventDao? = null

  /**
   * Backs getAppUsageSessionDao, set once under the instance lock.
   */
  @Volatile
  @JvmField
  var appUsageSessionDao: AppUsageStatsDao? = null

  /**
   * Backs getInvalidLinksDao, set once under the instance lock.
   */
  @Volatile
  @JvmField
  var invalidLinksDao: InvalidLinksDao? = null

  /**
   * Reads the volatile field once into a local, so the common path costs a single read and no
   * locking. Only when the field is null does it lock on this database and check again. If two
   * threads race on the first call, the second one to get the lock sees the field already set, so
   * both receive the same AppUsageStatsDao_Impl. Every getter below follows this pattern with its
   * own field.
   */
  override fun getAppUsageSessionDao(): AppUsageStatsDao {
    val existing = appUsageSessionDao
    if (existing != null) {
      return existing
    }
    // The second null check is needed because another thread may have assigned the field between
    // the unlocked read and taking the monitor. Without it, a second instance could replace the
    // first.
    synchronized(this) {
      if (appUsageSessionDao == null) {
        appUsageSessionDao = AppUsageStatsDao_Impl(this)
      }
      // The !! cannot throw here, since the field was assigned under this same lock just above if
      // it was null.
      return appUsageSessionDao!!
    }
  }

  /**
   * Same locked lazy creation, building an InvalidLinksDaoImpl bound to this database.
   */
  override fun getInvalidLinksDao(): InvalidLinksDao {
    val existing = invalidLinksDao
    if (existing != null) {
      return existing
    }
    synchronized(this) {
      if (invalidLinksDao == null) {
        invalidLinksDao = InvalidLinksDaoImpl(this)
      }
      return invalidLinksDao!!
    }
  }

  /**
   * Returns the LocalPackageDao held in localPackageDao, created once as a LocalPackageDaoImpl
   * under the instance lock.
   */
  override fun getMiscDao(): LocalPackageDao {
    val existing = localPackageDao
    if (existing != null) {
      return existing
    }
    synchronized(this) {
      if (localPackageDao == null) {
        localPackageDao = LocalPackageDaoImpl(this)
      }
      return localPackageDao!!
    }
  }

  /**
   * Returns the LocalEntityDao held in localEntityDao, created once as a LocalEntityDaoImpl under
   * the instance lock.
   */
  override fun getRetryEventDao(): LocalEntityDao {
    val existing = localEntityDao
    if (existing != null) {
      return existing
    }
    synchronized(this) {
      if (localEntityDao == null) {
        localEntityDao = LocalEntityDaoImpl(this)
      }
      return localEntityDao!!
    }
  }

  /**
   * Returns the TrackingStatusHistoryDao held in aggregatesDao, created once under the instance
   * lock.
   */
  override fun getAggregatesDao(): TrackingStatusHistoryDao {
    val existing = aggregatesDao
    if (existing != null) {
      return existing
    }
    synchronized(this) {
      if (aggregatesDao == null) {
        aggregatesDao = TrackingStatusHistoryDaoImpl(this)
      }
      return aggregatesDao!!
    }
  }

  /**
   * Returns the AnalyticsDao held in analyticsDao, created once under the instance lock.
   */
  override fun getAnalyticsDao(): AnalyticsDao {
    val existing = analyticsDao
    if (existing != null) {
      return existing
    }
    synchronized(this) {
      if (analyticsDao == null) {
        analyticsDao = AnalyticsDaoImpl(this)
      }
      return analyticsDao!!
    }
  }

  /**
   * Returns the AppUsageEventDao held in appUsageDao, created once under the instance lock.
   */
  override fun getAppUsageDao(): AppUsageEventDao {
    val existing = appUsageDao
    if (existing != null) {
      return existing
    }
    synchronized(this) {
      if (appUsageDao == null) {
        appUsageDao = AppUsageEventDao_Impl(this)
      }
      return appUsageDao!!
    }
  }

  /**
   * Deletes every row from all eleven tables in one transaction. It then checkpoints the
   * write-ahead log and, when no outer transaction is open, runs VACUUM. The table structure and
   * room_master_table are left in place, so the schema stays valid for later opens.
   */
  override fun clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries. The
    // deletes and VACUUM below can block for a long time.
    super.assertNotMainThread()
    val writableDatabase = super.openHelper.writableDatabase
    try {
      // Uses Room's own begin/end rather than the raw database's, which keeps the invalidation
      // tracker in step with the transaction.
      super.beginTransaction()
      // Defers foreign-key checks until commit. This lets unified_virtual_requests be emptied
      // before its child tables without a mid-transaction failure. Its ON DELETE CASCADE also
      // removes the matching unified_entities and unified_impressions rows.
      writableDatabase.execSQL("PRAGMA defer_foreign_keys = TRUE")
      writableDatabase.execSQL("DELETE FROM `local_packages`")
      writableDatabase.execSQL("DELETE FROM `local_entities`")
      writableDatabase.execSQL("DELETE FROM `app_clicks`")
      writableDatabase.execSQL("DELETE FROM `search_clicks`")
      writableDatabase.execSQL("DELETE FROM `app_usage_event`")
      writableDatabase.execSQL("DELETE FROM `app_usage_stats`")
      writableDatabase.execSQL("DELETE FROM `unified_virtual_requests`")
      writableDatabase.execSQL("DELETE FROM `unified_entities`")
      writableDatabase.execSQL("DELETE FROM `unified_impressions`")
      writableDatabase.execSQL("DELETE FROM `tracking_status_history`")
      writableDatabase.execSQL("DELETE FROM `invalid_links`")
      // Without this mark, endTransaction rolls back every delete above.
      super.setTransactionSuccessful()
    } finally {
      // Sits in finally, so the transaction is closed even if a delete throws. In that case the
      // deletes are rolled back and the exception still propagates once the finally block
      // completes.
      super.endTransaction()
      writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction. When the caller wrapped this method in an
      // outer transaction, the file is therefore not compacted.
      if (!writableDatabase.inTransaction()) {
        writableDatabase.execSQL("VACUUM")
      }
    }
  }

  /**
   * Registers all eleven tables so observers are notified when they change. A table left off this
   * list would change silently. Both maps are empty because the schema declares no FTS shadow
   * tables and no views.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap = HashMap<String, String>(0)
    val viewTables = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, shadowTablesMap, viewTables, "local_packages", "local_entities", "app_clicks", "search_clicks",
        "app_usage_event", "app_usage_stats", "unified_virtual_requests", "unified_entities",
        "unified_impressions", "tracking_status_history", "invalid_links")
  }

  /**
   * Builds the RoomOpenHelper. Its delegate carries schema version 24 and the DDL, drop, open and
   * validation steps, along with the identity hashes Room compares against room_master_table. It
   * then wraps the helper in the platform open helper from the configured factory.
   */
  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Schema version 24.
    val zeroPageReporter = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(24) {
       // Every CREATE uses IF NOT EXISTS, so running it over a database that already holds some
       // tables only adds the missing ones. Composite primary keys set uniqueness. For example,
       // local_packages holds a package_name once per user_id. app_clicks, search_clicks and
       // tracking_status_history allow only one row per timestamp value.
       override fun createAllTables(db: SupportSQLiteDatabase) {
         db.execSQL("CREATE TABLE IF NOT EXISTS `local_packages` (`package_name` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `original_name` TEXT NOT NULL, `relabeled_name` TEXT, `is_installed` INTEGER NOT NULL, `first_installed_date` INTEGER NOT NULL, `latest_installed_date` INTEGER NOT NULL, `latest_uninstalled_date` INTEGER NOT NULL, `uninstall_count` INTEGER NOT NULL, PRIMARY KEY(`package_name`, `user_id`))")
         db.execSQL("CREATE TABLE IF NOT EXISTS `local_entities` (`package_name` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `shortcut_id` TEXT NOT NULL, `hashed_shortcut_id` TEXT NOT NULL, `name` TEXT NOT NULL, `rank` INTEGER NOT NULL, `is_dynamic` INTEGER NOT NULL, PRIMARY KEY(`package_name`, `user_id`, `shortcut_id`))")
         db.execSQL("CREATE TABLE IF NOT EXISTS `app_clicks` (`session_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `request_id` TEXT NOT NULL, `package_name` TEXT NOT NULL, PRIMARY KEY(`timestamp`))")
         db.execSQL("CREATE INDEX IF NOT EXISTS `index_app_clicks_timestamp` ON `app_clicks` (`timestamp`)")
         db.execSQL("CREATE TABLE IF NOT EXISTS `search_clicks` (`session_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `request_id` TEXT NOT NULL, `result_id` INTEGER NOT NULL, `package_name` TEXT NOT NULL, `entity_id` TEXT NOT NULL, PRIMARY KEY(`timestamp`))")
         db.execSQL("CREATE INDEX IF NOT EXISTS `index_search_clicks_timestamp` ON `search_clicks` (`timestamp`)")
         db.execSQL("CREATE TABLE IF NOT EXISTS `app_usage_event` (`package_name` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `event_type` INTEGER NOT NULL, `class_name` TEXT, PRIMARY KEY(`package_name`, `timestamp`, `event_type`))")
         db.execSQL("CREATE TABLE IF NOT EXISTS `app_usage_stats` (`package_name` TEXT NOT NULL, `screen_uptime` INTEGER NOT NULL, `last_usage_timestamp` INTEGER NOT NULL, PRIMARY KEY(`package_name`))")
         db.execSQL("CREATE TABLE IF NOT EXISTS `unified_virtual_requests` (`request_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `request_type` TEXT NOT NULL, `query` TEXT, `normalized_query` TEXT, `analytics_window_id` TEXT, PRIMARY KEY(`request_id`))")
         db.execSQL("CREATE INDEX IF NOT EXISTS `index_unified_virtual_requests_request_id` ON `unified_virtual_requests` (`request_id`)")
         db.execSQL("CREATE INDEX IF NOT EXISTS `index_unified_virtual_requests_timestamp` ON `unified_virtual_requests` (`timestamp`)")
         // Each unified_entities row must point to a unified_virtual_requests row with the same
         // request_id. Deleting that request deletes its entities, but only while foreign_keys is
         // on, which onOpen ensures.
         db.execSQL("CREATE TABLE IF NOT EXISTS `unified_entities` (`request_id` TEXT NOT NULL, `result_id` INTEGER NOT NULL, `entity_id` TEXT, `package_id` TEXT, `shortcut_id` TEXT, `user_id` INTEGER, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`request_id`, `result_id`), FOREIGN KEY(`request_id`) REFERENCES `unified_virtual_requests`(`request_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
         db.execSQL("CREATE INDEX IF NOT EXISTS `index_unified_entities_request_id` ON `unified_entities` (`request_id`)")
         // start_time and duration are part of the key. The same request_id and result_id can
         // therefore have several impressions that differ in start or length.
         db.execSQL("CREATE TABLE IF NOT EXISTS `unified_impressions` (`request_id` TEXT NOT NULL, `result_id` INTEGER NOT NULL, `entity_id` TEXT, `area` REAL NOT NULL, `start_time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `analytics_window_id` TEXT, PRIMARY KEY(`request_id`, `result_id`, `start_time`, `duration`), FOREIGN KEY(`request_id`) REFERENCES `unified_virtual_requests`(`request_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
         db.execSQL("CREATE INDEX IF NOT EXISTS `index_unified_impressions_request_id` ON `unified_impressions` (`request_id`)")
         db.execSQL("CREATE TABLE IF NOT EXISTS `tracking_status_history` (`status` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))")
         db.execSQL("CREATE TABLE IF NOT EXISTS `invalid_links` (`user_id` INTEGER NOT NULL, `app_store_id` TEXT NOT NULL, `linking` TEXT NOT NULL, `validation_timestamp` INTEGER NOT NULL, `should_retry` INTEGER NOT NULL, PRIMARY KEY(`linking`, `user_id`))")
         // room_master_table holds the identity hash that RoomOpenHelper checks on later opens.
         // INSERT OR REPLACE keeps a single row under the fixed id, so re-running creation
         // overwrites rather than duplicates it.
         db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
         db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5bf34a7ed14575739917ad0cf9f3aa62')")
       }

       // Drops all eleven tables, then reports the destructive migration to each registered
       // callback. Room calls this when it falls back to rebuilding the schema and runs
       // createAllTables afterwards, so every row is lost.
       override fun dropAllTables(db: SupportSQLiteDatabase) {
         db.execSQL("DROP TABLE IF EXISTS `local_packages`")
         db.execSQL("DROP TABLE IF EXISTS `local_entities`")
         db.execSQL("DROP TABLE IF EXISTS `app_clicks`")
         db.execSQL("DROP TABLE IF EXISTS `search_clicks`")
         db.execSQL("DROP TABLE IF EXISTS `app_usage_event`")
         db.execSQL("DROP TABLE IF EXISTS `app_usage_stats`")
         db.execSQL("DROP TABLE IF EXISTS `unified_virtual_requests`")
         db.execSQL("DROP TABLE IF EXISTS `unified_entities`")
         db.execSQL("DROP TABLE IF EXISTS `unified_impressions`")
         db.execSQL("DROP TABLE IF EXISTS `tracking_status_history`")
         db.execSQL("DROP TABLE IF EXISTS `invalid_links`")
         // callbacks is null when the builder registered none. Otherwise each callback is called
         // in list order, and the same pattern repeats in onCreate and onOpen.
         if (config.callbacks != null) {
           val size = config.callbacks!!.size
           for (i in 0 until size) {
             config.callbacks!![i].onDestructiveMigration(db)
           }
         }
       }

       // Runs only for a newly created database, after the tables exist, and just forwards to the
       // registered callbacks.
       override fun onCreate(db: SupportSQLiteDatabase) {
         if (config.callbacks != null) {
           val size = config.callbacks!!.size
           for (i in 0 until size) {
             config.callbacks!![i].onCreate(db)
           }
         }
       }

       override fun onOpen(db: SupportSQLiteDatabase) {
         // SQLite starts each connection with foreign-key enforcement off, so it is switched on
         // first. Without it, the CASCADE deletes on unified_entities and unified_impressions
         // would not happen.
         db.execSQL("PRAGMA foreign_keys = ON")
         // Prepares the invalidation tracker on this connection before any callback's onOpen runs.
         internalInitInvalidationTracker(db)
         if (config.callbacks != null) {
           val size = config.callbacks!!.size
           for (i in 0 until size) {
             config.callbacks!![i].onOpen(db)
           }
         }
       }

       override fun onPreMigrate(db: SupportSQLiteDatabase) {
         // Removes Room's FTS sync triggers, if present, before migrations change tables. This
         // schema declares no FTS tables.
         dropFtsSyncTriggers(db)
       }

       // Nothing to restore after migrating, as no FTS triggers need recreating for this schema.
       override fun onPostMigrate(db: SupportSQLiteDatabase) {}

       // Checks the eleven tables in order and stops at the first mismatch. For each table it
       // builds the expected TableInfo (columns, foreign keys, indices), reads the live one with
       // TableInfo.read and compares the two. A failure returns a message showing the table, its
       // entity class, and both the expected and found layouts. Room treats that as a failed
       // migration. Any change to the DDL in createAllTables must be repeated here, or opening
       // after a migration fails.
       override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
         val existingBottomSheetVisibility = HashMap<String,
         TableInfo.Column>(9)
         // Column arguments are the name, the declared type, NOT NULL, the position in the primary
         // key (0 means not in the key) and the default value. package_name is 1 and user_id is 2
         // because the key is (package_name, user_id).
         existingBottomSheetVisibility.put("package_name", TableInfo.Column("package_name",
             "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
         existingBottomSheetVisibility.put("user_id", TableInfo.Column("user_id", "INTEGER", true,
             2, null, TableInfo.CREATED_FROM_ENTITY))
         existingBottomSheetVisibility.put("original_name", TableInfo.Column("original_name",
             "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         // relabeled_name is the only nullable column of local_packages, matching its DDL without
         // NOT NULL.
         existingBottomSheetVisibility.put("relabeled_name", TableInfo.Column("relabeled_name",
             "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
         existingBottomSheetVisibility.put("is_installed", TableInfo.Column("is_installed",
             "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         existingBottomSheetVisibility.put("first_installed_date", TableInfo.Column("first_installed_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         existingBottomSheetVisibility.put("latest_installed_date", TableInfo.Column("latest_installed_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         existingBottomSheetVisibility.put("latest_uninstalled_date", TableInfo.Column("latest_uninstalled_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         existingBottomSheetVisibility.put("uninstall_count", TableInfo.Column("uninstall_count",
             "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         // local_packages is expected to have no foreign keys and no indices. An extra index in
         // the live table would make the comparison fail.
         val foreignReferences = HashSet<TableInfo.ForeignKey>(0)
         val indices = HashSet<TableInfo.Index>(0)
         val existingCollectionUtil = TableInfo("local_packages", existingBottomSheetVisibility,
             foreignReferences, indices)
         val infoCollectionUtil = TableInfo.read(db, "local_packages")
         // The comparison covers the table name, columns, foreign keys and indices, so a
         // difference in any of them fails validation here.
         if (!existingCollectionUtil.equals(infoCollectionUtil)) {
           return RoomOpenHelper.ValidationResult(false,
               "local_packages(io.branch.search.internal.sqlite.LocalPackage).\n Expected:\n" + existingCollectionUtil + "\n Found:\n" + infoCollectionUtil
                 )
         }
         val columns = HashMap<String, TableInfo.Column>(7)
         columns.put("package_name", TableInfo.Column("package_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
         columns.put("user_id", TableInfo.Column("user_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
         // shortcut_id is third in the key (package_name, user_id, shortcut_id), matching the
         // PRIMARY KEY clause order.
         columns.put("shortcut_id", TableInfo.Column("shortcut_id", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
         columns.put("hashed_shortcut_id", TableInfo.Column("hashed_shortcut_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         columns.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         columns.put("rank", TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         columns.put("is_dynamic", TableInfo.Column("is_dynamic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         val foreignKeys = HashSet<TableInfo.ForeignKey>(0)
         val indices1 = HashSet<TableInfo.Index>(0)
         val infoDateUtils = TableInfo("local_entities", columns, foreignKeys, indices1)
         val existingDateUtils = TableInfo.read(db, "local_entities")
         if (!infoDateUtils.equals(existingDateUtils)) {
           return RoomOpenHelper.ValidationResult(false,
               "local_entities(io.branch.search.internal.sqlite.LocalShortcut).\n Expected:\n" + infoDateUtils + "\n Found:\n" + existingDateUtils
               )
         }
         val columns1 = HashMap<String, TableInfo.Column>(4)
         columns1.put("session_id", TableInfo.Column("session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         // timestamp is the only key column of app_clicks, so its key position is 1.
         columns1.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
         columns1.put("request_id", TableInfo.Column("request_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         columns1.put("package_name", TableInfo.Column("package_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         val foreignKeys1 = HashSet<TableInfo.ForeignKey>(0)
         val indices2 = HashSet<TableInfo.Index>(1)
         // Index arguments are the name, not unique, the indexed columns and one sort order per
         // column. This must match the CREATE INDEX for index_app_clicks_timestamp.
         indices2.add(TableInfo.Index("index_app_clicks_timestamp", false, listOf<String>("timestamp"), Arrays.asList<String>("ASC")))
         val infoApkUtils = TableInfo("app_clicks", columns1, foreignKeys1, indices2)
         val existingApkUtils = TableInfo.read(db, "app_clicks")
         if (!infoApkUtils.equals(existingApkUtils)) {
           return RoomOpenHelper.ValidationResult(false,
               "app_clicks(io.branch.search.internal.sqlite.analytics.AppClick).\n Expected:\n" + infoApkUtils + "\n Found:\n" + existingApkUtils
               )
         }
         val columns2 = HashMap<String, TableInfo.Column>(6)
         columns2.put("session_id", TableInfo.Column("session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         columns2.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
         columns2.put("request_id", TableInfo.Column("request_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         columns2.put("result_id", TableInfo.Column("result_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         columns2.put("package_name", TableInfo.Column("package_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         columns2.put("entity_id", TableInfo.Column("entity_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         val foreignKeys2 = HashSet<TableInfo.ForeignKey>(0)
         val indices3 = HashSet<TableInfo.Index>(1)
         indices3.add(TableInfo.Index("index_search_clicks_timestamp", false, listOf<String>("timestamp"), Arrays.asList<String>("ASC")))
         val infoApplicationUtil = TableInfo("search_clicks", columns2, foreignKeys2, indices3)
         val existingApplicationUtil = TableInfo.read(db, "search_clicks")
         if (!infoApplicationUtil.equals(existingApplicationUtil)) {
           return RoomOpenHelper.ValidationResult(false,
               "search_clicks(io.branch.search.internal.sqlite.analytics.SearchClick).\n Expected:\n" + infoApplicationUtil + "\n Found:\n" + existingApplicationUtil
               )
         }
         val appUsageEventColumns = HashMap<String, TableInfo.Column>(4)
         // Key positions 1, 2 and 3 follow the PRIMARY KEY order (package_name, timestamp,
         // event_type).
         appUsageEventColumns.put("package_name", TableInfo.Column("package_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
         appUsageEventColumns.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
         appUsageEventColumns.put("event_type", TableInfo.Column("event_type", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
         // class_name is the one nullable column of app_usage_event.
         appUsageEventColumns.put("class_name", TableInfo.Column("class_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
         val appUsageEventForeignKeys = HashSet<TableInfo.ForeignKey>(0)
         val appUsageEventIndices = HashSet<TableInfo.Index>(0)
         val appUsageEventInfo = TableInfo("app_usage_event", appUsageEventColumns, appUsageEventForeignKeys, appUsageEventIndices)
         val appUsageEventExisting = TableInfo.read(db, "app_usage_event")
         if (!appUsageEventInfo.equals(appUsageEventExisting)) {
           return RoomOpenHelper.ValidationResult(false,
               "app_usage_event(io.branch.search.internal.sqlite.appUsage.AppUsageEvent).\n Expected:\n" + appUsageEventInfo + "\n Found:\n" + appUsageEventExisting
               )
         }
         val appUsageStatsColumns = HashMap<String, TableInfo.Column>(3)
         appUsageStatsColumns.put("package_name", TableInfo.Column("package_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
         appUsageStatsColumns.put("screen_uptime", TableInfo.Column("screen_uptime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         appUsageStatsColumns.put("last_usage_timestamp", TableInfo.Column("last_usage_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         val appUsageStatsForeignKeys = HashSet<TableInfo.ForeignKey>(0)
         val appUsageStatsIndices = HashSet<TableInfo.Index>(0)
         val appUsageStatsInfo = TableInfo("app_usage_stats", appUsageStatsColumns, appUsageStatsForeignKeys, appUsageStatsIndices)
         val appUsageStatsExisting = TableInfo.read(db, "app_usage_stats")
         if (!appUsageStatsInfo.equals(appUsageStatsExisting)) {
           return RoomOpenHelper.ValidationResult(false,
               "app_usage_stats(io.branch.search.internal.sqlite.appUsage.AppUsageStats).\n Expected:\n" + appUsageStatsInfo + "\n Found:\n" + appUsageStatsExisting
               )
         }
         // unified_virtual_requests is keyed on request_id alone, and query, normalized_query and
         // analytics_window_id may be null.
         val service = HashMap<String, TableInfo.Column>(6)
         service.put("request_id", TableInfo.Column("request_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
         service.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         service.put("request_type", TableInfo.Column("request_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         service.put("query", TableInfo.Column("query", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
         service.put("normalized_query", TableInfo.Column("normalized_query", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
         service.put("analytics_window_id", TableInfo.Column("analytics_window_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
         val cardBackgroundUrl = HashSet<TableInfo.ForeignKey>(0)
         val cardHasDetailsAccessory = HashSet<TableInfo.Index>(2)
         // request_id is the primary key and also has its own index. Both index entries must be
         // listed to match the two CREATE INDEX statements.
         cardHasDetailsAccessory.add(TableInfo.Index("index_unified_virtual_requests_request_id", false, listOf<String>("request_id"), Arrays.asList<String>("ASC")))
         cardHasDetailsAccessory.add(TableInfo.Index("index_unified_virtual_requests_timestamp", false, listOf<String>("timestamp"), Arrays.asList<String>("ASC")))
         val buttonImageUrl = TableInfo("unified_virtual_requests", service, cardBackgroundUrl, cardHasDetailsAccessory)
         val cardDisplayDeeplink = TableInfo.read(db, "unified_virtual_requests")
         if (!buttonImageUrl.equals(cardDisplayDeeplink)) {
           return RoomOpenHelper.ValidationResult(false,
               "unified_virtual_requests(io.branch.search.internal.sqlite.analytics.UnifiedVirtualRequest).\n Expected:\n" + buttonImageUrl + "\n Found:\n" + cardDisplayDeeplink
               )
         }
         val eventPosition = HashMap<String, TableInfo.Column>(7)
         eventPosition.put("request_id", TableInfo.Column("request_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
         eventPosition.put("result_id", TableInfo.Column("result_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
         eventPosition.put("entity_id", TableInfo.Column("entity_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
         eventPosition.put("package_id", TableInfo.Column("package_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
         eventPosition.put("shortcut_id", TableInfo.Column("shortcut_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
         // user_id is nullable in unified_entities, unlike in local_packages and invalid_links.
         eventPosition.put("user_id", TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
         eventPosition.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         val chipAttrsId = HashSet<TableInfo.ForeignKey>(1)
         // ForeignKey arguments are the parent table, the on-delete action, the on-update action,
         // the child columns and the parent columns. This matches ON DELETE CASCADE ON UPDATE NO
         // ACTION in the DDL.
         chipAttrsId.add(TableInfo.ForeignKey("unified_virtual_requests", "CASCADE", "NO ACTION", listOf<String>("request_id"), Arrays.asList<String>("request_id")))
         val chipAttrs = HashSet<TableInfo.Index>(1)
         chipAttrs.add(TableInfo.Index("index_unified_entities_request_id", false, listOf<String>("request_id"), Arrays.asList<String>("ASC")))
         val initialValue = TableInfo("unified_entities", eventPosition, chipAttrsId, chipAttrs)
         val leftValue = TableInfo.read(db, "unified_entities")
         if (!initialValue.equals(leftValue)) {
           return RoomOpenHelper.ValidationResult(false,
               "unified_entities(io.branch.search.internal.sqlite.analytics.UnifiedEntity).\n Expected:\n" + initialValue + "\n Found:\n" + leftValue
               )
         }
         val currentReviewApiVersion = HashMap<String, TableInfo.Column>(7)
         currentReviewApiVersion.put("request_id", TableInfo.Column("request_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
         currentReviewApiVersion.put("result_id", TableInfo.Column("result_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
         currentReviewApiVersion.put("entity_id", TableInfo.Column("entity_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
         currentReviewApiVersion.put("area", TableInfo.Column("area", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         // start_time and duration are key positions 3 and 4, after request_id and result_id.
         currentReviewApiVersion.put("start_time", TableInfo.Column("start_time", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
         currentReviewApiVersion.put("duration", TableInfo.Column("duration", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY))
         currentReviewApiVersion.put("analytics_window_id", TableInfo.Column("analytics_window_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
         val lineColorNeutral = HashSet<TableInfo.ForeignKey>(1)
         // Same cascade rule as unified_entities: impressions go with their parent request.
         lineColorNeutral.add(TableInfo.ForeignKey("unified_virtual_requests", "CASCADE", "NO ACTION", listOf<String>("request_id"), Arrays.asList<String>("request_id")))
         val reviews = HashSet<TableInfo.Index>(1)
         reviews.add(TableInfo.Index("index_unified_impressions_request_id", false, listOf<String>("request_id"), Arrays.asList<String>("ASC")))
         val message = TableInfo("unified_impressions", currentReviewApiVersion, lineColorNeutral, reviews)
         val currentReviewMainRate = TableInfo.read(db, "unified_impressions")
         if (!message.equals(currentReviewMainRate)) {
           return RoomOpenHelper.ValidationResult(false,
               "unified_impressions(io.branch.search.internal.sqlite.analytics.UnifiedImpression).\n Expected:\n" + message + "\n Found:\n" + currentReviewMainRate
               )
         }
         val currentReviewComments = HashMap<String, TableInfo.Column>(2)
         // status is not part of the key, so a second status at an existing timestamp conflicts on
         // the key.
         currentReviewComments.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         currentReviewComments.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
         val currentReviewId = HashSet<TableInfo.ForeignKey>(0)
         val description = HashSet<TableInfo.Index>(0)
         val titleImageExpID = TableInfo("tracking_status_history", currentReviewComments, currentReviewId, description)
         val updateTitleImage = TableInfo.read(db, "tracking_status_history")
         if (!titleImageExpID.equals(updateTitleImage)) {
           return RoomOpenHelper.ValidationResult(false,
               "tracking_status_history(io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus).\n Expected:\n" + titleImageExpID + "\n Found:\n" + updateTitleImage
               )
         }
         val titleImageBGExpID = HashMap<String, TableInfo.Column>(5)
         // user_id is position 2 and linking is position 1 because the key is declared as
         // (linking, user_id), even though user_id comes first among the columns.
         titleImageBGExpID.put("user_id", TableInfo.Column("user_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
         titleImageBGExpID.put("app_store_id", TableInfo.Column("app_store_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         titleImageBGExpID.put("linking", TableInfo.Column("linking", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
         titleImageBGExpID.put("validation_timestamp", TableInfo.Column("validation_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         titleImageBGExpID.put("should_retry", TableInfo.Column("should_retry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
         val updateTitleImageBG = HashSet<TableInfo.ForeignKey>(0)
         val imageExpID = HashSet<TableInfo.Index>(0)
         val imageBGExpID = TableInfo("invalid_links", titleImageBGExpID, updateTitleImageBG, imageExpID)
         val updateImageBG = TableInfo.read(db, "invalid_links")
         if (!imageBGExpID.equals(updateImageBG)) {
           return RoomOpenHelper.ValidationResult(false,
               "invalid_links(io.branch.search.internal.sqlite.InvalidLinks).\n Expected:\n" + imageBGExpID + "\n Found:\n" + updateImageBG
               )
         }
         // Reached only when all eleven tables match their expected layout.
         return RoomOpenHelper.ValidationResult(true, null)
       }
     }
    , "5bf34a7ed14575739917ad0cf9f3aa62", "539a155f6449f0fc3cbb6bcf7368c5a1")
    // The two false flags keep the file out of the no-backup directory and disallow data loss
    // during corruption recovery.
    val configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name, zeroPageReporter, false, false)
    // The !! throws NullPointerException if the configuration carries no open-helper factory.
    return config.sqliteOpenHelperFactory!!.create(configuration)
  }

  /**
   * No auto-migrations are declared, so an upgrade can only come from migrations supplied to the
   * builder or from destructive fallback.
   */
  override fun getAutoMigrations(specs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> = Arrays.asList<Migration>()

  /**
   * Empty because no auto-migration needs a spec class.
   */
  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

  /**
   * Maps each DAO interface to the type converter classes its implementation reports needing. Room
   * checks these against the converters given to the builder. Adding a DAO getter without an entry
   * here leaves its converters unchecked.
   */
  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap[LocalPackageDao::class.java] = LocalPackageDaoImpl.getRequiredConverters()
    _typeConvertersMap[LocalEntityDao::class.java] = LocalEntityDaoImpl.getRequiredConverters()
    _typeConvertersMap[AnalyticsDao::class.java] = AnalyticsDaoImpl.getRequiredConverters()
    _typeConvertersMap[TrackingStatusHistoryDao::class.java] =
        TrackingStatusHistoryDaoImpl.getRequiredConverters()
    _typeConvertersMap[AppUsageEventDao::class.java] = AppUsageEventDao_Impl.getRequiredConverters()
    _typeConvertersMap[AppUsageStatsDao::class.java] = AppUsageStatsDao_Impl.getRequiredConverters()
    _typeConvertersMap[InvalidLinksDao::class.java] = InvalidLinksDaoImpl.getRequiredConverters()
    return _typeConvertersMap
  }
}
