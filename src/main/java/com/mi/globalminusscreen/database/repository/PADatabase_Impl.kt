/*
 * Defines the Room database implementation for three tables: picker_streams, t_entity_widget_info
 * and stack_local_caches. createOpenHelper builds a RoomOpenHelper whose delegate creates, drops,
 * validates and opens the schema at version 4, and hands it to the configured SQLite helper
 * factory. The database file is opened on the first helper access, and each lifecycle step then
 * calls back into the delegate. Once onOpen has stored the opened database in mDatabase, the
 * invalidation tracker and the three lazily built DAOs work against that connection.
 * clearAllTables empties all three tables in one transaction and then compacts the file.
 */
package com.mi.globalminusscreen.database.repository

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.mi.globalminusscreen.database.dao.StackLocalCacheDao
import com.mi.globalminusscreen.database.dao.StackLocalCacheDao_Impl
import com.mi.globalminusscreen.database.dao.WidgetInfoDao
import com.mi.globalminusscreen.database.dao.WidgetInfoDao_Impl
import com.mi.globalminusscreen.database.dao.picker.PickerStreamDao
import com.mi.globalminusscreen.database.dao.picker.PickerStreamDao_Impl
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Arrays
import androidx.room.migration.Migration

class PADatabase_Impl : PADatabase() {
    /**
     * Each DAO holder builds its implementation once, on first access, under a lock, so every
     * caller on any thread gets the same instance bound to this database.
     */
    private val _pickerStreamDao: Lazy<PickerStreamDao?> = kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED, { PickerStreamDao_Impl(this@PADatabase_Impl) })
    private val _widgetInfoDao: Lazy<WidgetInfoDao?> = kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED, { WidgetInfoDao_Impl(this@PADatabase_Impl) })
    private val _stackLocalCacheDao: Lazy<StackLocalCacheDao?> = kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED, { StackLocalCacheDao_Impl(this@PADatabase_Impl) })

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        MethodRecorder.i(15896)
        // The delegate's version 4 is the schema version that RoomOpenHelper compares with the
        // version on disk when it decides whether to create, migrate or just open the file.
        val _openCallback: RoomOpenHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(4) {
            override fun createAllTables(_db: SupportSQLiteDatabase) {
                MethodRecorder.i(15905)
                // Every CREATE uses IF NOT EXISTS, so running this against a file that already
                // holds some of the tables leaves them untouched. The column definitions must
                // match the TableInfo expectations in onValidateSchema exactly, or validation
                // fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `picker_streams` (`id` INTEGER NOT NULL, `content` TEXT, `modify_time` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_entity_widget_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originWidgetId` INTEGER NOT NULL, `implUniqueCode` TEXT, `cellX` INTEGER NOT NULL, `cellY` INTEGER NOT NULL, `spanX` INTEGER NOT NULL, `spanY` INTEGER NOT NULL, `lightPreviewUrl` TEXT, `darkPreviewUrl` TEXT, `title` TEXT, `appDownloadUrl` TEXT, `itemType` INTEGER NOT NULL, `status` INTEGER NOT NULL, `user` INTEGER NOT NULL, `appPackageName` TEXT, `appName` TEXT, `appVersionCode` INTEGER NOT NULL, `appIconUrl` TEXT, `appWidgetId` INTEGER NOT NULL, `provider` TEXT, `maMlTag` TEXT, `productId` TEXT, `versionCode` INTEGER NOT NULL, `mtzSizeInKb` INTEGER NOT NULL, `maMlDownloadUrl` TEXT, `defaultSource` INTEGER NOT NULL, `extension` TEXT, `stackId` INTEGER NOT NULL, `orderInStack` INTEGER NOT NULL, `stackSource` INTEGER NOT NULL)")
                _db.execSQL("CREATE TABLE IF NOT EXISTS `stack_local_caches` (`stack_id` INTEGER NOT NULL, `stack_order_record` TEXT NOT NULL, PRIMARY KEY(`stack_id`))")
                // The master table stores the identity hash that RoomOpenHelper checks on every
                // open against the first hash passed after the delegate. Editing a table
                // definition without changing both places breaks that check.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '42e4b578b17db8af77e93adac46472d2')")
                MethodRecorder.o(15905)
            }

            override fun dropAllTables(_db: SupportSQLiteDatabase) {
                MethodRecorder.i(15906)
                // Drops only the three entity tables and leaves room_master_table in place, so
                // createAllTables can rewrite its single row afterwards.
                _db.execSQL("DROP TABLE IF EXISTS `picker_streams`")
                _db.execSQL("DROP TABLE IF EXISTS `t_entity_widget_info`")
                _db.execSQL("DROP TABLE IF EXISTS `stack_local_caches`")
                // Registered callbacks are told about the destructive reset after the tables are
                // gone. A null callback list is skipped silently.
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        _callback.onDestructiveMigration(_db)
                    }
                }
                MethodRecorder.o(15906)
            }

            // Runs only when the file is first created, after createAllTables. It only forwards
            // the event to the registered callbacks, in registration order.
            override fun onCreate(_db: SupportSQLiteDatabase) {
                MethodRecorder.i(15907)
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        _callback.onCreate(_db)
                    }
                }
                MethodRecorder.o(15907)
            }

            override fun onOpen(_db: SupportSQLiteDatabase) {
                MethodRecorder.i(15908)
                // The connection is stored before the invalidation tracker is initialised and
                // before the callbacks run, so anything they do through this database already
                // finds an open connection.
                mDatabase = _db
                internalInitInvalidationTracker(_db)
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        _callback.onOpen(_db)
                    }
                }
                MethodRecorder.o(15908)
            }

            override fun onPreMigrate(_db: SupportSQLiteDatabase) {
                MethodRecorder.i(15909)
                // Any Room FTS sync triggers are removed before migrations run, so migration steps
                // that alter tables are not blocked by stale triggers.
                dropFtsSyncTriggers(_db)
                MethodRecorder.o(15909)
            }

            override fun onPostMigrate(_db: SupportSQLiteDatabase) {
                MethodRecorder.i(15910)
                MethodRecorder.o(15910)
            }

            // Checks the tables one at a time and stops at the first mismatch. When picker_streams
            // is wrong, the other two tables are never read, and the result names only that table
            // with the expected and found layouts.
            override fun onValidateSchema(_db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                MethodRecorder.i(15911)
                val _columnsPickerStreams: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
                // The arguments are name, declared type, not-null flag and primary-key position,
                // where 0 means the column is not part of the key. So id is a NOT NULL key at
                // position 1, while content is nullable and not a key.
                _columnsPickerStreams.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsPickerStreams.put("content", TableInfo.Column("content", "TEXT", false, 0, null, 1))
                _columnsPickerStreams.put("modify_time", TableInfo.Column("modify_time", "INTEGER", true, 0, null, 1))
                val _foreignKeysPickerStreams: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesPickerStreams: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                val _infoPickerStreams: TableInfo = TableInfo("picker_streams", _columnsPickerStreams, _foreignKeysPickerStreams, _indicesPickerStreams)
                // Reads the table's actual columns, foreign keys and indices from the open file.
                // TableInfo equality then compares all three sets with the expected ones, so a
                // nullability change on a single column is enough to fail.
                val _existingPickerStreams: TableInfo = TableInfo.read(_db, "picker_streams")
                if (!_infoPickerStreams.equals(_existingPickerStreams)) {
                    val _invalidPickerStreams = RoomOpenHelper.ValidationResult(false, "picker_streams(com.mi.globalminusscreen.database.entity.picker.PickerStreamEntity).\n Expected:\n" + _infoPickerStreams + "\n Found:\n" + _existingPickerStreams)
                    // Every early return repeats the closing call with the same number as the
                    // opening one, so each exit path leaves the pair balanced.
                    MethodRecorder.o(15911)
                    return _invalidPickerStreams
                }
                // The initial capacity of 30 equals the number of columns put below, matching the
                // 30 columns in the CREATE statement for this table.
                val _columnsTEntityWidgetInfo: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(30)
                _columnsTEntityWidgetInfo.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsTEntityWidgetInfo.put("originWidgetId", TableInfo.Column("originWidgetId", "INTEGER", true, 0, null, 1))
                _columnsTEntityWidgetInfo.put("implUniqueCode", TableInfo.Column("implUniqueCode", "TEXT", false, 0, null, 1))
                _columnsTEntityWidgetInfo.put("cellX", TableInfo.Column("cellX", "INTEGER", true, 0, null, 1))
                _columnsTEntityWidgetInfo.put("cellY", TableInfo.Column("cellY", "INTEGER", true, 0, null, 1))
                _columnsTEntityWidgetInfo.put("spanX", TableInfo.Column("spanX", "INTEGER", true, 0, null, 1))
                _columnsTEntityWidgetInfo.put("spanY", TableInfo.Column("spanY", "INTEGER", true, 0, null, 1))
                _columnsTEntityWidgetInfo.put("lightPreviewUrl", TableInfo.Column("lightPreviewUrl", "TEXT", false, 0, null, 1))
                _columnsTEntityWidgetInfo.put("darkPreviewUrl", TableInfo.Column("darkPreviewUrl", "TEXT", false, 0, null, 1))
                _columnsTEntityWidgetInfo.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
                _columnsTEntityWidgetInfo.put("appDownloadUrl", TableInfo.Column("appDownloadUrl", "TEXT", false, 0, null, 1))
                _columnsTEntityWidgetInfo.put("itemType", TableInfo.Column("itemType", "INTEGER", true, 0, null, 1))
                _columnsTEntityWidgetInfo.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, 1))
                _columnsTEntityWidgetInfo.put("user", TableInfo.Column("user", "INTEGER", true, 0, null, 1))
                _columnsTEntityWidgetInfo.put("appPackageName", TableInfo.Column("appPackageName", "TEXT", false, 0, null, 1))
                _columnsTEntityWidgetInfo.put("appName", TableInfo.Column("appName", "TEXT", false, 0, null, 1))
                _columnsTEntityWidgetInfo.put("appVersionCode", TableInfo.Column("appVersionCode", "INTEGER", true, 0, null, 1))
                _columnsTEntityWidgetInfo.put("appIconUrl", TableInfo.Column("appIconUrl", "TEXT", false, 0, null, 1))
                _columnsTEntityWidgetInfo.put("appWidgetId", TableInfo.Column("appWidgetId", "INTEGER", true, 0, null, 1))
                _columnsTEntityWidgetInfo.put("provider", TableInfo.Column("provider", "TEXT", false, 0, null, 1))
                _columnsTEntityWidgetInfo.put("maMlTag", TableInfo.Column("maMlTag", "TEXT", false, 0, null, 1))
                _columnsTEntityWidgetInfo.put("productId", TableInfo.Column("productId", "TEXT", false, 0, null, 1))
                _columnsTEntityWidgetInfo.put("versionCode", TableInfo.Column("versionCode", "INTEGER", true, 0, null, 1))
                _columnsTEntityWidgetInfo.put("mtzSizeInKb", TableInfo.Column("mtzSizeInKb", "INTEGER", true, 0, null, 1))
                _columnsTEntityWidgetInfo.put("maMlDownloadUrl", TableInfo.Column("maMlDownloadUrl", "TEXT", false, 0, null, 1))
                _columnsTEntityWidgetInfo.put("defaultSource", TableInfo.Column("defaultSource", "INTEGER", true, 0, null, 1))
                _columnsTEntityWidgetInfo.put("extension", TableInfo.Column("extension", "TEXT", false, 0, null, 1))
                _columnsTEntityWidgetInfo.put("stackId", TableInfo.Column("stackId", "INTEGER", true, 0, null, 1))
                _columnsTEntityWidgetInfo.put("orderInStack", TableInfo.Column("orderInStack", "INTEGER", true, 0, null, 1))
                _columnsTEntityWidgetInfo.put("stackSource", TableInfo.Column("stackSource", "INTEGER", true, 0, null, 1))
                val _foreignKeysTEntityWidgetInfo: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesTEntityWidgetInfo: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                val _infoTEntityWidgetInfo: TableInfo = TableInfo("t_entity_widget_info", _columnsTEntityWidgetInfo, _foreignKeysTEntityWidgetInfo, _indicesTEntityWidgetInfo)
                val _existingTEntityWidgetInfo: TableInfo = TableInfo.read(_db, "t_entity_widget_info")
                if (!_infoTEntityWidgetInfo.equals(_existingTEntityWidgetInfo)) {
                    // The message carries both layouts, which makes schema drift visible: a column
                    // added to the entity but missing on disk shows up in Expected and not in
                    // Found.
                    val _invalidTEntityWidgetInfo = RoomOpenHelper.ValidationResult(false, "t_entity_widget_info(com.mi.globalminusscreen.database.entity.WidgetInfoEntity).\n Expected:\n" + _infoTEntityWidgetInfo + "\n Found:\n" + _existingTEntityWidgetInfo)
                    MethodRecorder.o(15911)
                    return _invalidTEntityWidgetInfo
                }
                val _columnsStackLocalCaches: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
                _columnsStackLocalCaches.put("stack_id", TableInfo.Column("stack_id", "INTEGER", true, 1, null, 1))
                // Unlike the TEXT columns of the other two tables, stack_order_record is not null,
                // which mirrors the NOT NULL in its CREATE statement.
                _columnsStackLocalCaches.put("stack_order_record", TableInfo.Column("stack_order_record", "TEXT", true, 0, null, 1))
                val _foreignKeysStackLocalCaches: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesStackLocalCaches: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                val _infoStackLocalCaches: TableInfo = TableInfo("stack_local_caches", _columnsStackLocalCaches, _foreignKeysStackLocalCaches, _indicesStackLocalCaches)
                val _existingStackLocalCaches: TableInfo = TableInfo.read(_db, "stack_local_caches")
                if (!_infoStackLocalCaches.equals(_existingStackLocalCaches)) {
                    val _invalidStackLocalCaches = RoomOpenHelper.ValidationResult(false, "stack_local_caches(com.mi.globalminusscreen.database.entity.StackLocalCacheD0).\n Expected:\n" + _infoStackLocalCaches + "\n Found:\n" + _existingStackLocalCaches)
                    MethodRecorder.o(15911)
                    return _invalidStackLocalCaches
                }
                // A valid result is returned only after all three tables have matched.
                val _result = RoomOpenHelper.ValidationResult(true, null)
                MethodRecorder.o(15911)
                return _result
            }
        }, "42e4b578b17db8af77e93adac46472d2", "66428eb8c3faa2cb7b6a1665f14ba216")
        // The two false flags leave the no-backup-directory placement and data loss on corruption
        // recovery switched off. The context and file name come straight from the builder
        // configuration.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false)
        // Creating the helper does not open the file. The first readable or writable database
        // request triggers the callback chain above.
        val _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        MethodRecorder.o(15896)
        return _helper
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        MethodRecorder.i(15897)
        val _shadowTablesMap = HashMap<String, String>(0)
        val _viewTables = HashMap<String, Set<String>>(0)
        // Only the three entity tables are observed, with no FTS shadow tables or views. The names
        // must stay identical to those in createAllTables, or the tracker cannot match changes to
        // them.
        val tracker = InvalidationTracker(this, _shadowTablesMap, _viewTables, "picker_streams", "t_entity_widget_info", "stack_local_caches")
        MethodRecorder.o(15897)
        return tracker
    }

    override fun clearAllTables() {
        MethodRecorder.i(15898)
        // Clearing runs synchronous SQL on the writable connection, so a call on the main thread
        // is rejected before any work starts.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            // The three deletes are committed together. If any execSQL throws,
            // setTransactionSuccessful is never reached, and endTransaction in the finally block
            // rolls back all three deletes.
            super.beginTransaction()
            _db.execSQL("DELETE FROM `picker_streams`")
            _db.execSQL("DELETE FROM `t_entity_widget_info`")
            _db.execSQL("DELETE FROM `stack_local_caches`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // Forces a full WAL checkpoint so deleted pages are written back to the main file
            // before compaction. The cursor is closed immediately because only the side effect is
            // wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite refuses VACUUM inside a transaction. When clearAllTables is called while an
            // outer transaction is still open, the compaction is skipped and only the deletes and
            // the checkpoint take effect.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
            MethodRecorder.o(15898)
        }
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        MethodRecorder.i(15899)
        // Maps each DAO interface to the converter classes its implementation declares it needs.
        // Room can then check these against the converters supplied when the database is built.
        val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap.put(PickerStreamDao::class.java, PickerStreamDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(WidgetInfoDao::class.java, WidgetInfoDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(StackLocalCacheDao::class.java, StackLocalCacheDao_Impl.getRequiredConverters())
        MethodRecorder.o(15899)
        return _typeConvertersMap
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        MethodRecorder.i(15900)
        // No auto-migration specs are declared, so the returned set is empty.
        val _autoMigrationSpecsSet = HashSet<Class<out AutoMigrationSpec>>()
        MethodRecorder.o(15900)
        return _autoMigrationSpecsSet
    }

    override fun getAutoMigrations(specs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        MethodRecorder.i(15901)
        // No auto-migrations exist, so moving from an older schema version depends on migrations
        // added through the builder or on the destructive path that calls dropAllTables.
        val _autoMigrations = Arrays.asList(*emptyArray<Migration>())
        MethodRecorder.o(15901)
        return _autoMigrations
    }

    /**
     * The declared return type is nullable, but the lazy holder always returns the DAO instance it
     * built, never null.
     */
    override fun getPickerStreamDao(): PickerStreamDao? {
        MethodRecorder.i(15902)
        try {
            // The finally block makes the closing call run after the value is produced, including
            // when the first-time construction throws.
            return this._pickerStreamDao.getValue()
        } finally {
            MethodRecorder.o(15902)
        }
    }

    /**
     * Same pattern as getPickerStreamDao: one synchronized lazy instance, returned with the
     * closing call made in finally.
     */
    override fun widgetInfoDao(): WidgetInfoDao? {
        MethodRecorder.i(15903)
        try {
            return this._widgetInfoDao.getValue()
        } finally {
            MethodRecorder.o(15903)
        }
    }

    /**
     * Same pattern again for the stack cache DAO, whose single instance is created on first
     * request and then reused.
     */
    override fun getStackLocalCacheDao(): StackLocalCacheDao? {
        MethodRecorder.i(15904)
        try {
            return this._stackLocalCacheDao.getValue()
        } finally {
            MethodRecorder.o(15904)
        }
    }
}
