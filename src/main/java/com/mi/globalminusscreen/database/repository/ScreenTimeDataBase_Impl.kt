package com.mi.globalminusscreen.database.repository

import androidx.room.g_2
import androidx.room.n0_2
import androidx.room.t0_2
import androidx.room.t_2
import androidx.room.u0_2
import androidx.room.util.b_2
import androidx.room.util.j_2
import androidx.room.util.m_2
import androidx.room.v0_2
import com.mi.globalminusscreen.database.dao.screentime.AppUsageDao
import com.mi.globalminusscreen.database.dao.screentime.AppUsageDao_Impl
import com.mi.globalminusscreen.database.dao.screentime.UnlockDao
import com.mi.globalminusscreen.database.dao.screentime.UnlockDao_Impl
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Arrays
import app.crash.c_2
import l1.a_2
import l1.d_2

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ScreenTimeDataBase_Impl : ScreenTimeDataBase() {
    @Volatile
    private var _unlockDao: UnlockDao? = null

    @Volatile
    private var _appUsageDao: AppUsageDao? = null

    override fun createOpenHelper(config: g_2): d_2 {
        MethodRecorder.i(15933)
        val _openCallback: v0_2 = v0_2(config, object : t0_2(1) {
            override fun createAllTables(db: a_2) {
                MethodRecorder.i(15866)
                db.execSQL("CREATE TABLE IF NOT EXISTS `unlock_data` (`date` INTEGER NOT NULL, `unlock_timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_usage` (`date` INTEGER NOT NULL, `package_name` TEXT NOT NULL, `hour_index` INTEGER NOT NULL, `periods` TEXT NOT NULL, `usage` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The identity hash stored here must equal the first hash passed to the open
                // callback below. Any column change in the CREATE statements above needs both
                // hashes updated together.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0ac09ab6d664517458438dc54148882f')")
                MethodRecorder.o(15866)
            }

            override fun dropAllTables(db: a_2) {
                MethodRecorder.i(15867)
                db.execSQL("DROP TABLE IF EXISTS `unlock_data`")
                db.execSQL("DROP TABLE IF EXISTS `app_usage`")
                // The callback list is null when none were registered. Listeners are told of the
                // destructive migration only after both tables are dropped.
                val _callbacks: List<n0_2>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback: n0_2 in _callbacks) {
                        _callback.onDestructiveMigration(db)
                    }
                }
                MethodRecorder.o(15867)
            }

            public override fun onCreate(db: a_2) {
                MethodRecorder.i(15868)
                val _callbacks: List<n0_2>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback: n0_2 in _callbacks) {
                        _callback.onCreate(db)
                    }
                }
                MethodRecorder.o(15868)
            }

            override fun onOpen(db: a_2) {
                MethodRecorder.i(15869)
                // The database is stored and the invalidation tracker is set up before any
                // callback runs, so callbacks can already query through this instance.
                mDatabase = db
                internalInitInvalidationTracker(db)
                val _callbacks: List<n0_2>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback: n0_2 in _callbacks) {
                        _callback.onOpen(db)
                    }
                }
                MethodRecorder.o(15869)
            }

            override fun onPreMigrate(db: a_2) {
                MethodRecorder.i(15870)
                b_2.b(db)
                MethodRecorder.o(15870)
            }

            override fun onPostMigrate(db: a_2) {
                MethodRecorder.i(15871)
                MethodRecorder.o(15871)
            }

            override fun onValidateSchema(db: a_2): u0_2 {
                MethodRecorder.i(15872)
                // Each expected column must mirror its CREATE TABLE statement above. A column
                // renamed, retyped or made nullable in one place but not the other fails
                // validation.
                val _columnsUnlockData: HashMap<String, j_2> = HashMap<String, j_2>(3)
                _columnsUnlockData.put("date", j_2(0, "date", "INTEGER", null, true, 1))
                _columnsUnlockData.put("unlock_timestamp", j_2(0, "unlock_timestamp", "INTEGER", null, true, 1))
                _columnsUnlockData.put("id", j_2(1, "id", "INTEGER", null, true, 1))
                val _foreignKeysUnlockData: HashSet<Any> = HashSet<Any>(0)
                val _indicesUnlockData: HashSet<Any> = HashSet<Any>(0)
                val _infoUnlockData: m_2 = m_2("unlock_data", _columnsUnlockData, _foreignKeysUnlockData, _indicesUnlockData)
                val _existingUnlockData: m_2 = m_2.a(db, "unlock_data")
                // Validation stops at the first table that differs. The message names the entity
                // and shows both shapes, and app_usage is then left unchecked.
                if (!_infoUnlockData.equals(_existingUnlockData)) {
                    val _resultUnlockData: u0_2 = u0_2(false, "unlock_data(com.mi.globalminusscreen.service.screentime.data.entity.UnlockDataEntity).\n"
                            + " Expected:\n" + _infoUnlockData + "\n"
                            + " Found:\n" + _existingUnlockData)
                    MethodRecorder.o(15872)
                    return _resultUnlockData
                }
                val _columnsAppUsage: HashMap<String, j_2> = HashMap<String, j_2>(6)
                _columnsAppUsage.put("date", j_2(0, "date", "INTEGER", null, true, 1))
                _columnsAppUsage.put("package_name", j_2(0, "package_name", "TEXT", null, true, 1))
                _columnsAppUsage.put("hour_index", j_2(0, "hour_index", "INTEGER", null, true, 1))
                _columnsAppUsage.put("periods", j_2(0, "periods", "TEXT", null, true, 1))
                _columnsAppUsage.put("usage", j_2(0, "usage", "INTEGER", null, true, 1))
                _columnsAppUsage.put("id", j_2(1, "id", "INTEGER", null, true, 1))
                val _foreignKeysAppUsage: HashSet<Any> = HashSet<Any>(0)
                val _indicesAppUsage: HashSet<Any> = HashSet<Any>(0)
                val _infoAppUsage: m_2 = m_2("app_usage", _columnsAppUsage, _foreignKeysAppUsage, _indicesAppUsage)
                val _existingAppUsage: m_2 = m_2.a(db, "app_usage")
                if (!_infoAppUsage.equals(_existingAppUsage)) {
                    val _resultAppUsage: u0_2 = u0_2(false, "app_usage(com.mi.globalminusscreen.service.screentime.data.entity.AppUsageEntity).\n"
                            + " Expected:\n" + _infoAppUsage + "\n"
                            + " Found:\n" + _existingAppUsage)
                    MethodRecorder.o(15872)
                    return _resultAppUsage
                }
                // Reached only when both tables match their expected shape.
                val _validResult: u0_2 = u0_2(true, null)
                MethodRecorder.o(15872)
                return _validResult
            }
        }, "0ac09ab6d664517458438dc54148882f", "c615da2098046c28ef87e367ae2e7897")
        val _sqliteConfig: c_2 = c_2(config.a, config.b, _openCallback, false, false)
        val _helper: d_2 = config.c.k(_sqliteConfig)
        MethodRecorder.o(15933)
        return _helper
    }

    override fun createInvalidationTracker(): t_2 {
        MethodRecorder.i(15934)
        val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        // Only the tables named here produce change notifications. A new table must be listed, or
        // observers of it never hear of writes.
        val _tracker: t_2 = t_2(this, _shadowTablesMap, _viewTables, "unlock_data", "app_usage")
        MethodRecorder.o(15934)
        return _tracker
    }

    public override fun clearAllTables() {
        MethodRecorder.i(15935)
        // This call blocks on disk work, so it must run off the main thread or the assertion
        // throws.
        super.assertNotMainThread()
        val _db: a_2 = super.getOpenHelper().writableDatabase
        try {
            // Both DELETEs share one transaction, so either both tables are emptied or, on
            // failure, neither is.
            super.beginTransaction()
            _db.execSQL("DELETE FROM `unlock_data`")
            _db.execSQL("DELETE FROM `app_usage`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // Checkpoint the WAL, then compact the file unless a transaction is still open
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite refuses VACUUM inside a transaction. If an outer transaction is still open,
            // the space is not reclaimed.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
            MethodRecorder.o(15935)
        }
    }

    /**
     * Converter classes are keyed by DAO interface, one entry per DAO this database exposes.
     */
    override fun getRequiredTypeConverters(): HashMap<Class<*>, MutableList<Class<*>>> {
        MethodRecorder.i(15936)
        val __typeConvertersMap: HashMap<Class<*>, MutableList<Class<*>>> = HashMap<Class<*>, MutableList<Class<*>>>()
        __typeConvertersMap.put(UnlockDao::class.java, UnlockDao_Impl.getRequiredConverters())
        __typeConvertersMap.put(AppUsageDao::class.java, AppUsageDao_Impl.getRequiredConverters())
        MethodRecorder.o(15936)
        return __typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecs(): HashSet<Class<Any>> {
        MethodRecorder.i(15937)
        val _autoMigrationSpecsSet: HashSet<Class<Any>> = HashSet<Class<Any>>()
        MethodRecorder.o(15937)
        return _autoMigrationSpecsSet
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<Any>, Any?>): MutableList<j1.a_2> {
        MethodRecorder.i(15938)
        // There are no auto-migrations. Arrays.asList() returns a fixed-size list, so adding to it
        // throws UnsupportedOperationException.
        val _autoMigrations: MutableList<j1.a_2> = Arrays.asList()
        MethodRecorder.o(15938)
        return _autoMigrations
    }

    override fun getUnlockDao(): UnlockDao {
        MethodRecorder.i(15939)
        // Lazy creation with a double check. The volatile read skips the lock once the DAO exists,
        // and the second check inside the lock makes racing threads share one instance.
        if (_unlockDao != null) {
            MethodRecorder.o(15939)
            return _unlockDao!!
        } else {
            synchronized(this) {
                if (_unlockDao == null) {
                    _unlockDao = UnlockDao_Impl(this)
                }
                val unlockDao = _unlockDao!!
                MethodRecorder.o(15939)
                return unlockDao
            }
        }
    }

    override fun getAppUsageDao(): AppUsageDao {
        MethodRecorder.i(15940)
        // Same double-checked creation as the unlock DAO, so only one AppUsageDao_Impl is built.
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
