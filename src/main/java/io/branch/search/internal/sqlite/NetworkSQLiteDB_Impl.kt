/*
 * Implements the network database around one data_usage table. createOpenHelper creates the table,
 * checks its columns on each open, and passes create, open and destructive-migration events on to
 * the configured callbacks, such as LowRamPragmaCallback. clearAllTables and the invalidation
 * tracker act on that same table, and one UsageDao is built lazily and shared.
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

@Suppress("RemoveExplicitTypeArguments")
internal class NetworkSQLiteDB_Impl : NetworkSQLiteDB() {
    /**
     * Built on the first getNetworkDao call and reused afterwards; Kotlin's default lazy is
     * synchronized, so concurrent callers get the same instance.
     */
    private val _networkDao: Lazy<UsageDao> = lazy {
        DataUsageDaoImpl(this)
    }

    override fun clearAllTables() {
        // Room throws here on the main thread unless main-thread queries were allowed.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `data_usage`")
            super.setTransactionSuccessful()
        } finally {
            // The transaction ends even if the delete fails. The checkpoint then copies
            // write-ahead log pages into the main file so VACUUM can shrink it.
            super.endTransaction()
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM fails inside a transaction, so it runs only when no outer transaction is
            // still open around this call.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(_db: SupportSQLiteDatabase) {
                // The composite key keeps one usage value per date, channel and connection type,
                // so writing the same triple again conflicts with the existing row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `data_usage` (`date` TEXT NOT NULL, `channel` TEXT NOT NULL, `connection_type` TEXT NOT NULL, `usage` INTEGER NOT NULL, PRIMARY KEY(`date`, `channel`, `connection_type`))")
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Stores the identity hash in the row with id 42, which Room reads on later opens
                // to compare against the expected schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd06293dca33f06a48d8f8079e016bed6')")
            }

            override fun dropAllTables(_db: SupportSQLiteDatabase) {
                _db.execSQL("DROP TABLE IF EXISTS `data_usage`")
                // callbacks is nullable; when it is set, each callback is told the tables were
                // dropped.
                if (config.callbacks != null) {
                    for (_i: Int in 0 until config.callbacks!!.size) {
                        config.callbacks!![_i].onDestructiveMigration(_db)
                    }
                }
            }

            override fun onCreate(_db: SupportSQLiteDatabase) {
                if (config.callbacks != null) {
                    for (_i: Int in 0 until config.callbacks!!.size) {
                        config.callbacks!![_i].onCreate(_db)
                    }
                }
            }

            override fun onOpen(_db: SupportSQLiteDatabase) {
                internalInitInvalidationTracker(_db)
                if (config.callbacks != null) {
                    for (_i: Int in 0 until config.callbacks!!.size) {
                        config.callbacks!![_i].onOpen(_db)
                    }
                }
            }

            override fun onPostMigrate(@Suppress("UNUSED_PARAMETER") _db: SupportSQLiteDatabase) {
            }

            override fun onPreMigrate(_db: SupportSQLiteDatabase) {
                // Removes full-text sync triggers before a migration; no full-text table is
                // defined here.
                dropFtsSyncTriggers(_db)
            }

            // Builds the expected table description and compares it with the one read from the
            // open file. A mismatch returns false with both descriptions, which Room reports as an
            // error.
            override fun onValidateSchema(_db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val _columnsDataUsage: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
                _columnsDataUsage.put("date", TableInfo.Column("date", "TEXT", true, 1, null, 1))
                _columnsDataUsage.put("channel", TableInfo.Column("channel", "TEXT", true, 2, null, 1))
                _columnsDataUsage.put("connection_type", TableInfo.Column("connection_type", "TEXT", true, 3, null, 1))
                // The fourth argument is the primary-key position: date, channel and
                // connection_type are positions 1, 2 and 3, and usage's 0 means it is not part of
                // the key.
                _columnsDataUsage.put("usage", TableInfo.Column("usage", "INTEGER", true, 0, null, 1))
                val _foreignKeysDataUsage: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesDataUsage: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                val _infoDataUsage: TableInfo = TableInfo("data_usage", _columnsDataUsage, _foreignKeysDataUsage, _indicesDataUsage)
                val _existingDataUsage: TableInfo = TableInfo.read(_db, "data_usage")
                if (!_infoDataUsage.equals(_existingDataUsage)) {
                    return RoomOpenHelper.ValidationResult(false, """
                        data_usage(io.branch.search.internal.sqlite.DataUsage).
                         Expected:
                        $_infoDataUsage
                         Found:
                        $_existingDataUsage
                        """.trimIndent())
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "d06293dca33f06a48d8f8079e016bed6", "64a5811d0582d0ce2cce915f424cf7c0")
        // The helper uses the configured file name and routes every open through the callback
        // above.
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        return config.sqliteOpenHelperFactory!!.create(_sqliteConfig)
    }

    /**
     * Tracks only data_usage, with no shadow tables or views, so observers can only watch that
     * table.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "data_usage")

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = listOf()

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap.put(UsageDao::class.java, DataUsageDaoImpl.getRequiredConverters())
        return _typeConvertersMap
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    public override fun getNetworkDao(): UsageDao = _networkDao.value
}
