/*
 * Supplies the concrete Room database behind SettingDB, holding one table,
 * t_entity_service_setting, with a unique index on serviceKey. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops, opens and validates that table, then hands it to
 * the configured SQLite helper factory. The delegate's onOpen stores the database and starts
 * invalidation tracking. createInvalidationTracker watches the same table name. serviceSettingDao
 * lazily builds one shared ServiceSettingDao_Impl. Each method brackets its body with
 * MethodRecorder.i and MethodRecorder.o using one matching number, including early returns and the
 * rethrow path.
 */
package com.mi.globalminusscreen.database.oldsettings

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.Index
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import com.miui.ixnefen.block.core.MethodRecorder

class SettingDB_Impl : SettingDB() {
    /**
     * Volatile so that the unsynchronized read in serviceSettingDao sees a DAO published by
     * another thread inside the synchronized block; it stays null until the first call.
     */
    @Volatile
    private var _serviceSettingDao: ServiceSettingDao? = null

    /**
     * The delegate, the version 2 and the two hash strings go into RoomOpenHelper, which decides
     * whether to create, migrate or validate. The resulting callback is attached to a
     * configuration using config.name and passed to config.sqliteOpenHelperFactory.
     */
    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        MethodRecorder.i(16041)
        val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
            RoomOpenHelper.Delegate(2) {
            public override fun createAllTables(db: SupportSQLiteDatabase) {
                MethodRecorder.i(16048)
                // The columns and the unique serviceKey index created here must match what
                // onValidateSchema expects, or opening fails validation. Because serviceKey is
                // nullable TEXT under a unique index, SQLite lets several rows hold a null
                // serviceKey, while non-null keys must all differ.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_entity_service_setting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serviceId` INTEGER NOT NULL, `serviceKey` TEXT, `serviceType` INTEGER NOT NULL, `title` TEXT, `desp` TEXT, `detail` TEXT, `detailIconUrl` TEXT, `iconUrl` TEXT, `previewUrl` TEXT, `status` INTEGER NOT NULL, `sync` INTEGER NOT NULL, `online` INTEGER NOT NULL, `cpCode` TEXT)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_entity_service_setting_serviceKey` ON `t_entity_service_setting` (`serviceKey`)")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Keeps a single row with the fixed id 42 through INSERT OR REPLACE. The stored
                // value must equal the first hash given to RoomOpenHelper for later opens to pass
                // the identity check.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '310c2e4b4a0b9b2351d85ece18b2a933')")
                MethodRecorder.o(16048)
            }

            public override fun dropAllTables(_db: SupportSQLiteDatabase) {
                MethodRecorder.i(16049)
                // Drops only the entity table and leaves room_master_table in place, then tells
                // each registered callback that a destructive migration happened.
                _db.execSQL("DROP TABLE IF EXISTS `t_entity_service_setting`")
                // mCallbacks is null when no callbacks were registered, so each callback loop in
                // this delegate is guarded.
                if (mCallbacks != null) {
                    val _size: Int = mCallbacks!!.size
                    for (_i in 0 until _size) {
                        mCallbacks!!.get(_i).onDestructiveMigration(_db)
                    }
                }
                MethodRecorder.o(16049)
            }

            public override fun onCreate(_db: SupportSQLiteDatabase) {
                MethodRecorder.i(16050)
                if (mCallbacks != null) {
                    val _size: Int = mCallbacks!!.size
                    for (_i in 0 until _size) {
                        mCallbacks!!.get(_i).onCreate(_db)
                    }
                }
                MethodRecorder.o(16050)
            }

            public override fun onOpen(_db: SupportSQLiteDatabase) {
                MethodRecorder.i(16051)
                // mDatabase is set and the invalidation tracker is initialised before any user
                // onOpen callback runs, so those callbacks see a database that is ready and
                // tracked.
                mDatabase = _db
                internalInitInvalidationTracker(_db)
                if (mCallbacks != null) {
                    val _size: Int = mCallbacks!!.size
                    for (_i in 0 until _size) {
                        mCallbacks!!.get(_i).onOpen(_db)
                    }
                }
                MethodRecorder.o(16051)
            }

            public override fun onPreMigrate(_db: SupportSQLiteDatabase) {
                MethodRecorder.i(16052)
                // Removes FTS sync triggers before any migration runs; this schema declares no FTS
                // table, and the shadow-table map in createInvalidationTracker is empty as well.
                dropFtsSyncTriggers(_db)
                MethodRecorder.o(16052)
            }

            public override fun onPostMigrate(_db: SupportSQLiteDatabase) {
                // Nothing is done after migration apart from the MethodRecorder bracket.
                MethodRecorder.i(16053)
                MethodRecorder.o(16053)
            }

            public override fun onValidateSchema(_db: SupportSQLiteDatabase):
                    RoomOpenHelper.ValidationResult {
                MethodRecorder.i(16054)
                // In each Column the boolean is NOT NULL and the integer is the primary key
                // position, so only id has position 1. The expected shape is 14 columns, no
                // foreign keys and one index.
                val _columnsEntityServiceSetting: HashMap<String, TableInfo.Column> = HashMap<String,
                        TableInfo.Column>(14)
                _columnsEntityServiceSetting.put("id", Column("id", "INTEGER", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEntityServiceSetting.put("serviceId", Column("serviceId", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEntityServiceSetting.put("serviceKey", Column("serviceKey", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEntityServiceSetting.put("serviceType", Column("serviceType", "INTEGER", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEntityServiceSetting.put("title", Column("title", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEntityServiceSetting.put("desp", Column("desp", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEntityServiceSetting.put("detail", Column("detail", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEntityServiceSetting.put("detailIconUrl", Column("detailIconUrl", "TEXT", false,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEntityServiceSetting.put("iconUrl", Column("iconUrl", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEntityServiceSetting.put("previewUrl", Column("previewUrl", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEntityServiceSetting.put("status", Column("status", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEntityServiceSetting.put("sync", Column("sync", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEntityServiceSetting.put("online", Column("online", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEntityServiceSetting.put("cpCode", Column("cpCode", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysEntityServiceSetting: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesEntityServiceSetting: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
                // The index is unique, on the single column serviceKey in ASC order, matching the
                // CREATE UNIQUE INDEX in createAllTables.
                _indicesEntityServiceSetting.add(Index("index_t_entity_service_setting_serviceKey",
                        true, listOf("serviceKey"), listOf("ASC")))
                val _infoEntityServiceSetting: TableInfo = TableInfo("t_entity_service_setting",
                        _columnsEntityServiceSetting, _foreignKeysEntityServiceSetting,
                        _indicesEntityServiceSetting)
                // Compares the live table with the expected one through TableInfo.equals. Any
                // mismatch, such as a missing cpCode column or a serviceKey index that is not
                // unique, gives a failed result whose message prints both the expected and the
                // found shape.
                val _existingEntityServiceSetting: TableInfo = TableInfo.read(_db, "t_entity_service_setting")
                if (!_infoEntityServiceSetting.equals(_existingEntityServiceSetting)) {
                    val _result: RoomOpenHelper.ValidationResult = RoomOpenHelper.ValidationResult(false,
                            "t_entity_service_setting(com.mi.globalminusscreen.database.oldsettings.model.EntityServiceSetting).\n"
                                    + " Expected:\n" + _infoEntityServiceSetting + "\n" + " Found:\n"
                                    + _existingEntityServiceSetting)
                    MethodRecorder.o(16054)
                    return _result
                }
                val _result: RoomOpenHelper.ValidationResult = RoomOpenHelper.ValidationResult(true, null)
                MethodRecorder.o(16054)
                return _result
            }
        }, "310c2e4b4a0b9b2351d85ece18b2a933", "b9d1ca216f3390c111c9f0efc703d77d")
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name).callback(_openCallback).build()
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        MethodRecorder.o(16041)
        return _helper
    }

    public override fun createInvalidationTracker(): InvalidationTracker {
        MethodRecorder.i(16042)
        // There are no shadow tables and no views, so both maps are empty and the tracker observes
        // only t_entity_service_setting.
        val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        val _tracker: InvalidationTracker = InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_entity_service_setting")
        MethodRecorder.o(16042)
        return _tracker
    }

    public override fun clearAllTables() {
        MethodRecorder.i(16043)
        // Refuses to run on the main thread, then deletes every row in one transaction.
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached; otherwise the delete rolls back.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `t_entity_service_setting`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // VACUUM runs after the WAL checkpoint, only outside a transaction. It must come after
            // endTransaction because SQLite cannot VACUUM inside a transaction. Being in finally,
            // this also runs after a failed delete.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
            MethodRecorder.o(16043)
        }
    }

    public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        MethodRecorder.i(16044)
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>,
                List<Class<*>>>()
        // Maps the one DAO class to the converter classes that ServiceSettingDao_Impl reports
        // needing.
        _typeConvertersMap.put(ServiceSettingDao::class.java, ServiceSettingDao_Impl.getRequiredConverters())
        MethodRecorder.o(16044)
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        MethodRecorder.i(16045)
        // Returns an empty set, so this database requires no auto-migration specs.
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out
                AutoMigrationSpec>>()
        MethodRecorder.o(16045)
        return _autoMigrationSpecsSet
    }

    public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
                AutoMigrationSpec>): List<Migration> {
        MethodRecorder.i(16046)
        // The spec map argument is not used, and the returned list is always empty, so no auto
        // migrations are declared.
        val _autoMigrations: List<Migration> = listOf<Migration>()
        MethodRecorder.o(16046)
        return _autoMigrations
    }

    public override fun serviceSettingDao(): ServiceSettingDao {
        MethodRecorder.i(16047)
        // Double-checked locking: the fast path reads the volatile field once into _cached. Only
        // when it is null does the code lock on this, check again and create
        // ServiceSettingDao_Impl, so concurrent first callers all get the same instance.
        val _cached: ServiceSettingDao? = _serviceSettingDao
        if (_cached != null) {
            MethodRecorder.o(16047)
            return _cached
        }
        val _result: ServiceSettingDao = try {
            synchronized(this) {
                if (_serviceSettingDao == null) {
                    _serviceSettingDao = ServiceSettingDao_Impl(this)
                }
                _serviceSettingDao!!
            }
        } catch (e: Throwable) {
            MethodRecorder.o(16047)
            throw e
        }
        MethodRecorder.o(16047)
        return _result
    }
}
