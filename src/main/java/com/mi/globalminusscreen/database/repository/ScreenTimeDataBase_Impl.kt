/*
 * Implements the Room database for the screen-time data, with two tables: `unlock_data` and
 * `app_usage`. createOpenHelper wraps a RoomOpenHelper delegate and hands it to the configured
 * SQLite helper factory. The delegate creates, drops and validates both tables, and forwards
 * lifecycle events to any registered callbacks. onOpen stores the database and starts the
 * invalidation tracker, which watches the same two tables that clearAllTables empties. Each DAO
 * getter builds its implementation once, lazily, by double-checked locking on this instance.
 */
package com.mi.globalminusscreen.database.repository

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
import com.mi.globalminusscreen.database.dao.screentime.AppUsageDao
import com.mi.globalminusscreen.database.dao.screentime.AppUsageDao_Impl
import com.mi.globalminusscreen.database.dao.screentime.UnlockDao
import com.mi.globalminusscreen.database.dao.screentime.UnlockDao_Impl
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Arrays

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ScreenTimeDataBase_Impl : ScreenTimeDataBase() {
    @Volatile
    private var _unlockDao: UnlockDao? = null

    /**
     * Same single-write, volatile-read pattern as _unlockDao, serving the appUsageDao getter.
     */
    @Volatile
    private var _appUsageDao: AppUsageDao? = null

    /**
     * Builds the open callback, wraps it with the database's context and name in a SQLite
     * configuration, and lets the factory from config create the helper. The two strings passed
     * after the delegate are the identity hash and the legacy hash, which RoomOpenHelper checks
     * against room_master_table.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        MethodRecorder.i(15933)
        // The 1 given to Delegate is the schema version, so any schema change must come with a
        // version bump and a migration path.
        val _openCallback: RoomOpenHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                MethodRecorder.i(15866)
                // Column names, types and NOT NULL flags here must agree with the expected
                // TableInfo built in onValidateSchema, or validation of an existing file fails.
                db.execSQL("CREATE TABLE IF NOT EXISTS `unlock_data` (`date` INTEGER NOT NULL, `unlock_timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_usage` (`date` INTEGER NOT NULL, `package_name` TEXT NOT NULL, `hour_index` INTEGER NOT NULL, `periods` TEXT NOT NULL, `usage` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The hash written here must stay identical to the identity hash passed to
                // RoomOpenHelper further down, or the identity check on open will not match.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0ac09ab6d664517458438dc54148882f')")
                MethodRecorder.o(15866)
            }

            // Drops only the two entity tables, not room_master_table, then notifies callbacks of
            // the destructive migration. A null callback list skips the notification loop.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                MethodRecorder.i(15867)
                db.execSQL("DROP TABLE IF EXISTS `unlock_data`")
                db.execSQL("DROP TABLE IF EXISTS `app_usage`")
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        _callback.onDestructiveMigration(db)
                    }
                }
                MethodRecorder.o(15867)
            }

            // RoomOpenHelper calls createAllTables before this, so callbacks see a database whose
            // tables already exist.
            public override fun onCreate(db: SupportSQLiteDatabase) {
                MethodRecorder.i(15868)
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        _callback.onCreate(db)
                    }
                }
                MethodRecorder.o(15868)
            }

            // The database is stored and the invalidation tracker initialized before the callbacks
            // run, so callbacks run after the tracker has been set up on this connection.
            override fun onOpen(db: SupportSQLiteDatabase) {
                MethodRecorder.i(15869)
                mDatabase = db
                internalInitInvalidationTracker(db)
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        _callback.onOpen(db)
                    }
                }
                MethodRecorder.o(15869)
            }

            // Runs before migrations so that any FTS sync triggers are removed first.
            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                MethodRecorder.i(15870)
                dropFtsSyncTriggers(db)
                MethodRecorder.o(15870)
            }

            // Nothing runs after a migration beyond the paired recorder calls.
            override fun onPostMigrate(db: SupportSQLiteDatabase) {
                MethodRecorder.i(15871)
                MethodRecorder.o(15871)
            }

            // Builds the expected TableInfo for each table and compares it with what
            // TableInfo.read finds in the file. Tables are checked in order, unlock_data first, so
            // when both differ only unlock_data is reported, with its expected and found
            // descriptions.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                MethodRecorder.i(15872)
                val _columnsUnlockData: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
                // The arguments mean NOT NULL is true and a primary-key position of 0, which marks
                // a column as not part of the key.
                _columnsUnlockData.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
                _columnsUnlockData.put("unlock_timestamp", TableInfo.Column("unlock_timestamp", "INTEGER", true, 0, null, 1))
                // Primary-key position 1 makes id the single key column, matching PRIMARY KEY in
                // the CREATE statement.
                _columnsUnlockData.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                val _foreignKeysUnlockData: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesUnlockData: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                val _infoUnlockData: TableInfo = TableInfo("unlock_data", _columnsUnlockData, _foreignKeysUnlockData, _indicesUnlockData)
                val _existingUnlockData: TableInfo = TableInfo.read(db, "unlock_data")
                if (!_infoUnlockData.equals(_existingUnlockData)) {
                    val _resultUnlockData: RoomOpenHelper.ValidationResult = RoomOpenHelper.ValidationResult(false, "unlock_data(com.mi.globalminusscreen.service.screentime.data.entity.UnlockDataEntity).\n"
                            + " Expected:\n" + _infoUnlockData + "\n"
                            + " Found:\n" + _existingUnlockData)
                    // Every return path calls o with the same number passed to i on entry. A new
                    // early return needs the same pairing.
                    MethodRecorder.o(15872)
                    return _resultUnlockData
                }
                // Initial capacity 6 matches the six columns of app_usage.
                val _columnsAppUsage: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
                _columnsAppUsage.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
                _columnsAppUsage.put("package_name", TableInfo.Column("package_name", "TEXT", true, 0, null, 1))
                _columnsAppUsage.put("hour_index", TableInfo.Column("hour_index", "INTEGER", true, 0, null, 1))
                _columnsAppUsage.put("periods", TableInfo.Column("periods", "TEXT", true, 0, null, 1))
                _columnsAppUsage.put("usage", TableInfo.Column("usage", "INTEGER", true, 0, null, 1))
                _columnsAppUsage.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                val _foreignKeysAppUsage: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesAppUsage: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                val _infoAppUsage: TableInfo = TableInfo("app_usage", _columnsAppUsage, _foreignKeysAppUsage, _indicesAppUsage)
                val _existingAppUsage: TableInfo = TableInfo.read(db, "app_usage")
                if (!_infoAppUsage.equals(_existingAppUsage)) {
                    val _resultAppUsage: RoomOpenHelper.ValidationResult = RoomOpenHelper.ValidationResult(false, "app_usage(com.mi.globalminusscreen.service.screentime.data.entity.AppUsageEntity).\n"
                            + " Expected:\n" + _infoAppUsage + "\n"
                            + " Found:\n" + _existingAppUsage)
                    MethodRecorder.o(15872)
                    return _resultAppUsage
                }
                // Reached only when both tables match, giving a successful result with no message.
                val _validResult: RoomOpenHelper.ValidationResult = RoomOpenHelper.ValidationResult(true, null)
                MethodRecorder.o(15872)
                return _validResult
            }
        }, "0ac09ab6d664517458438dc54148882f", "c615da2098046c28ef87e367ae2e7897")
        // The two false values are useNoBackupDirectory and allowDataLossOnRecovery.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false)
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        MethodRecorder.o(15933)
        return _helper
    }

    /**
     * The shadow-table and view maps are empty, so only writes to unlock_data and app_usage
     * themselves invalidate observers.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        MethodRecorder.i(15934)
        val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        val _tracker: InvalidationTracker = InvalidationTracker(this, _shadowTablesMap, _viewTables, "unlock_data", "app_usage")
        MethodRecorder.o(15934)
        return _tracker
    }

    public override fun clearAllTables() {
        MethodRecorder.i(15935)
        // Rejects calls on the main thread before any database work starts.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            // Both DELETEs run in one transaction. If either throws, setTransactionSuccessful is
            // skipped and endTransaction rolls both back.
            super.beginTransaction()
            _db.execSQL("DELETE FROM `unlock_data`")
            _db.execSQL("DELETE FROM `app_usage`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // Checkpoint the WAL, then compact the file unless a transaction is still open
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM cannot run inside a transaction. If the caller wrapped this call in an outer
            // transaction, the file is checkpointed but not compacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
            MethodRecorder.o(15935)
        }
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports needing.
     */
    override fun getRequiredTypeConverters(): HashMap<Class<*>, List<Class<*>>> {
        MethodRecorder.i(15936)
        val __typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
        __typeConvertersMap.put(UnlockDao::class.java, UnlockDao_Impl.getRequiredConverters())
        __typeConvertersMap.put(AppUsageDao::class.java, AppUsageDao_Impl.getRequiredConverters())
        MethodRecorder.o(15936)
        return __typeConvertersMap
    }

    /**
     * No auto-migration specs are required, so the set is always empty.
     */
    public override fun getRequiredAutoMigrationSpecs(): HashSet<Class<out AutoMigrationSpec>> {
        MethodRecorder.i(15937)
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
        MethodRecorder.o(15937)
        return _autoMigrationSpecsSet
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): MutableList<Migration> {
        MethodRecorder.i(15938)
        // With no arguments Arrays.asList returns an empty fixed-size list, so it cannot be
        // appended to despite its MutableList type.
        val _autoMigrations: MutableList<Migration> = Arrays.asList()
        MethodRecorder.o(15938)
        return _autoMigrations
    }

    /**
     * Fast path: once _unlockDao is set, it returns without taking the lock.
     */
    override val unlockDao: UnlockDao get() {
        MethodRecorder.i(15939)
        if (_unlockDao != null) {
            MethodRecorder.o(15939)
            return _unlockDao!!
        } else {
            // Locks on this, the same monitor the appUsageDao getter uses. The null check is
            // repeated because another thread may have created the DAO while this one waited.
            synchronized(this) {
                if (_unlockDao == null) {
                    _unlockDao = UnlockDao_Impl(this)
                }
                // Reads the field into a local once, so the value returned is the one just checked
                // or created.
                val unlockDao = _unlockDao!!
                MethodRecorder.o(15939)
                return unlockDao
            }
        }
    }

    /**
     * Same double-checked lazy creation as unlockDao. After the first call, every caller gets the
     * same AppUsageDao_Impl.
     */
    override val appUsageDao: AppUsageDao get() {
        MethodRecorder.i(15940)
        if (_appUsageDao != null) {
            MethodRecorder.o(15940)
            return _appUsageDao!!
        } else {
            synchronized(this) {
                if (_appUsageDao == null) {
                    _appUsageDao = AppUsageDao_Impl(this)
                }
                val appUsageDao = _appUsageDao!!
                MethodRecorder.o(15940)
                return appUsageDao
            }
        }
    }
}
