/*
 * Builds the Room database for a single table, t_ai_entity_widget_info, and hands out its one DAO.
 * createOpenHelper wraps a RoomOpenHelper.Delegate that creates, drops, validates and opens that
 * schema at version 1. The factory from the DatabaseConfiguration turns that delegate into the
 * SupportSQLiteOpenHelper used by clearAllTables and the DAO. On open, the delegate stores the
 * database and starts the invalidation tracker built by createInvalidationTracker, which watches
 * only that table.
 */
package com.mi.globalminusscreen.database.repository

import android.content.Context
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
import com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao
import com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao_Impl
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet

class PaAIDataBase_Impl : PaAIDataBase() {
    /**
     * Volatile so the unlocked first check in widgetAIAssistantInfoDao sees a DAO published by
     * another thread under the lock; it stays null until that method first runs.
     */
    @Volatile
    private var _widgetAIAssistantInfoDao: WidgetAIAssistantInfoDao? = null

    /**
     * Empties the table inside a transaction, then in finally checkpoints the WAL and compacts the
     * file. If the DELETE throws, setTransactionSuccessful is never reached, so endTransaction
     * rolls it back; the checkpoint and compaction still run, and then the exception propagates.
     */
    override fun clearAllTables() {
        // Every method brackets its body with MethodRecorder.i and .o using the same number, and
        // each return path calls .o first; keep that pairing when editing.
        MethodRecorder.i(15914)
        // Throws when called on the main thread, so callers must run this on a background thread.
        super.assertNotMainThread()
        val db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            db.execSQL("DELETE FROM `t_ai_entity_widget_info`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // A FULL checkpoint copies the write-ahead log back into the main file before VACUUM
            // rebuilds it; the cursor is closed at once because only the side effect matters.
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM cannot run inside a transaction. When clearAllTables is called within an
            // outer transaction, endTransaction leaves db still in one, so compaction is skipped.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
            MethodRecorder.o(15914)
        }
    }

    /**
     * Room checks these converters against the ones supplied to the builder; the only entry keys
     * the DAO interface to the converter classes its generated implementation reports.
     */
    public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        MethodRecorder.i(15915)
        val map = HashMap<Class<*>, List<Class<*>>>()
        val converter = WidgetAIAssistantInfoDao_Impl.getRequiredConverters()
        map.put(WidgetAIAssistantInfoDao::class.java, converter)
        MethodRecorder.o(15915)
        return map
    }

    /**
     * There are no auto-migrations at schema version 1, so the spec map is ignored and an empty
     * fixed-size list is returned.
     */
    override fun getAutoMigrations(@NonNull autoMigrationSpecsMap: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        MethodRecorder.i(15917)
        val migrations = Arrays.asList(*emptyArray<Migration>())
        MethodRecorder.o(15917)
        return migrations
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        MethodRecorder.i(15916)
        val specs = HashSet<Class<out AutoMigrationSpec>>()
        MethodRecorder.o(15916)
        return specs
    }

    /**
     * Empty shadow-table and view maps mean no FTS or view dependencies. The tracker observes only
     * t_ai_entity_widget_info, so observers of that table are notified after writes through this
     * database.
     */
    public override fun createInvalidationTracker(): InvalidationTracker {
        MethodRecorder.i(15913)
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, MutableSet<String>>(0)
        val tracker = InvalidationTracker(
            this,
            shadowTablesMap,
            viewTables,
            "t_ai_entity_widget_info"
        )
        MethodRecorder.o(15913)
        return tracker
    }

    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        MethodRecorder.i(15912)
        // The 1 is the schema version handed to the delegate. Changing the table without raising
        // it and adding a migration makes onValidateSchema fail on open.
        val helper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                MethodRecorder.i(15876)
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `t_ai_entity_widget_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originWidgetId` INTEGER NOT NULL, `implUniqueCode` TEXT, `cellX` INTEGER NOT NULL, `cellY` INTEGER NOT NULL, `spanX` INTEGER NOT NULL, `spanY` INTEGER NOT NULL, `lightPreviewUrl` TEXT, `darkPreviewUrl` TEXT, `title` TEXT, `appDownloadUrl` TEXT, `itemType` INTEGER NOT NULL, `status` INTEGER NOT NULL, `user` INTEGER NOT NULL, `appPackageName` TEXT, `appName` TEXT, `appVersionCode` INTEGER NOT NULL, `appIconUrl` TEXT, `appWidgetId` INTEGER NOT NULL, `provider` TEXT, `maMlTag` TEXT, `productId` TEXT, `versionCode` INTEGER NOT NULL, `mtzSizeInKb` INTEGER NOT NULL, `maMlDownloadUrl` TEXT, `defaultSource` INTEGER NOT NULL, `extension` TEXT, `stackId` INTEGER NOT NULL, `orderInStack` INTEGER NOT NULL, `stackSource` INTEGER NOT NULL)"
                )
                // room_master_table holds the identity hash that RoomOpenHelper compares on each
                // open against the first hash argument passed after this delegate. INSERT OR
                // REPLACE on a fixed id keeps that table to one row.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
                )
                db.execSQL(
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '879c1fd508e7e2e93d92940ae54bd6d7')"
                )
                MethodRecorder.o(15876)
            }

            // Used for destructive fallback. The table is dropped, then every registered callback
            // gets onDestructiveMigration in list order, and createAllTables rebuilds the table
            // afterwards.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                MethodRecorder.i(15877)
                db.execSQL("DROP TABLE IF EXISTS `t_ai_entity_widget_info`")
                // mCallbacks is null when no callbacks were added; in that case each of these
                // loops is skipped.
                val callbacks = this@PaAIDataBase_Impl.mCallbacks
                if (callbacks != null) {
                    val size: Int = callbacks.size
                    var i = 0
                    while (i < size) {
                        (callbacks.get(i) as RoomDatabase.Callback).onDestructiveMigration(db)
                        ++i
                    }
                }
                MethodRecorder.o(15877)
            }

            // Runs after createAllTables on a brand-new file, so callbacks already find the empty
            // table in place.
            override fun onCreate(db: SupportSQLiteDatabase) {
                MethodRecorder.i(15878)
                val callbacks = this@PaAIDataBase_Impl.mCallbacks
                if (callbacks != null) {
                    val size: Int = callbacks.size
                    var i = 0
                    while (i < size) {
                        (callbacks.get(i) as RoomDatabase.Callback).onCreate(db)
                        ++i
                    }
                }
                MethodRecorder.o(15878)
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                MethodRecorder.i(15879)
                // mDatabase must be set before the tracker is initialised, and the tracker before
                // the callbacks run, so a callback that queries or observes finds both ready.
                this@PaAIDataBase_Impl.mDatabase = db
                this@PaAIDataBase_Impl.internalInitInvalidationTracker(db)
                val callbacks = this@PaAIDataBase_Impl.mCallbacks
                if (callbacks != null) {
                    val size: Int = callbacks.size
                    var i = 0
                    while (i < size) {
                        (callbacks.get(i) as RoomDatabase.Callback).onOpen(db)
                        ++i
                    }
                }
                MethodRecorder.o(15879)
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                MethodRecorder.i(15880)
                // Drops any leftover FTS content-sync triggers before migrations alter tables;
                // this schema itself declares no FTS table.
                dropFtsSyncTriggers(db)
                MethodRecorder.o(15880)
            }

            override fun onPostMigrate(db: SupportSQLiteDatabase) {
                MethodRecorder.i(15881)
                MethodRecorder.o(15881)
            }

            // Compares the expected table shape with the one read from the file. A false result
            // makes RoomOpenHelper fail the open with the message below, which shows both shapes.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                MethodRecorder.i(15882)
                // Capacity 30 matches the 30 columns of the CREATE TABLE. In each column the boolean
                // is true for NOT NULL columns such as cellX and false for nullable TEXT columns
                // such as title. The primary key position is 1 only for id, the primary key.
                val columns = HashMap<String, TableInfo.Column>(30)
                columns.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columns.put("originWidgetId", TableInfo.Column("originWidgetId", "INTEGER", true, 0, null, 1))
                columns.put("implUniqueCode", TableInfo.Column("implUniqueCode", "TEXT", false, 0, null, 1))
                columns.put("cellX", TableInfo.Column("cellX", "INTEGER", true, 0, null, 1))
                columns.put("cellY", TableInfo.Column("cellY", "INTEGER", true, 0, null, 1))
                columns.put("spanX", TableInfo.Column("spanX", "INTEGER", true, 0, null, 1))
                columns.put("spanY", TableInfo.Column("spanY", "INTEGER", true, 0, null, 1))
                columns.put("lightPreviewUrl", TableInfo.Column("lightPreviewUrl", "TEXT", false, 0, null, 1))
                columns.put("darkPreviewUrl", TableInfo.Column("darkPreviewUrl", "TEXT", false, 0, null, 1))
                columns.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
                columns.put("appDownloadUrl", TableInfo.Column("appDownloadUrl", "TEXT", false, 0, null, 1))
                columns.put("itemType", TableInfo.Column("itemType", "INTEGER", true, 0, null, 1))
                columns.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, 1))
                columns.put("user", TableInfo.Column("user", "INTEGER", true, 0, null, 1))
                columns.put("appPackageName", TableInfo.Column("appPackageName", "TEXT", false, 0, null, 1))
                columns.put("appName", TableInfo.Column("appName", "TEXT", false, 0, null, 1))
                columns.put("appVersionCode", TableInfo.Column("appVersionCode", "INTEGER", true, 0, null, 1))
                columns.put("appIconUrl", TableInfo.Column("appIconUrl", "TEXT", false, 0, null, 1))
                columns.put("appWidgetId", TableInfo.Column("appWidgetId", "INTEGER", true, 0, null, 1))
                columns.put("provider", TableInfo.Column("provider", "TEXT", false, 0, null, 1))
                columns.put("maMlTag", TableInfo.Column("maMlTag", "TEXT", false, 0, null, 1))
                columns.put("productId", TableInfo.Column("productId", "TEXT", false, 0, null, 1))
                columns.put("versionCode", TableInfo.Column("versionCode", "INTEGER", true, 0, null, 1))
                columns.put("mtzSizeInKb", TableInfo.Column("mtzSizeInKb", "INTEGER", true, 0, null, 1))
                columns.put("maMlDownloadUrl", TableInfo.Column("maMlDownloadUrl", "TEXT", false, 0, null, 1))
                columns.put("defaultSource", TableInfo.Column("defaultSource", "INTEGER", true, 0, null, 1))
                columns.put("extension", TableInfo.Column("extension", "TEXT", false, 0, null, 1))
                columns.put("stackId", TableInfo.Column("stackId", "INTEGER", true, 0, null, 1))
                columns.put("orderInStack", TableInfo.Column("orderInStack", "INTEGER", true, 0, null, 1))
                columns.put("stackSource", TableInfo.Column("stackSource", "INTEGER", true, 0, null, 1))
                // No foreign keys or indices are declared, so an index added to the file by other
                // means would also make the comparison fail.
                val foreignKeys = HashSet<TableInfo.ForeignKey>(0)
                val indices = HashSet<TableInfo.Index>(0)
                val expected =
                    TableInfo("t_ai_entity_widget_info", columns, foreignKeys, indices)
                val existing = TableInfo.read(db, "t_ai_entity_widget_info")
                // TableInfo equality covers the table name, columns, foreign keys and indices. For
                // example, if cellX were nullable in the file, its Column would differ from the
                // expected one and validation would return false.
                if (!expected.equals(existing)) {
                    val result = RoomOpenHelper.ValidationResult(
                        false, "t_ai_entity_widget_info(com.mi.globalminusscreen.database.entity.WidgetInfoAIEntity).\n Expected:\n" +
                            expected + "\n Found:\n" + existing
                    )
                    MethodRecorder.o(15882)
                    return result
                } else {
                    val result = RoomOpenHelper.ValidationResult(true, null)
                    MethodRecorder.o(15882)
                    return result
                }
            }
        }, "879c1fd508e7e2e93d92940ae54bd6d7", "50b10a92c0f0f2bf5811b9590981c4dd")
        val context: Context = config.context
        // config.name is passed through unchanged, and a null name gives an in-memory database.
        // The factory supplied to the builder decides which concrete helper is created.
        val configuration = SupportSQLiteOpenHelper.Configuration(context, config.name, helper, false, false)
        val openHelper = config.sqliteOpenHelperFactory.create(configuration)
        MethodRecorder.o(15912)
        return openHelper
    }

    /**
     * Double-checked locking: the fast path returns the cached DAO without locking. Otherwise the
     * lock on this database makes concurrent first callers share one instance.
     */
    override fun widgetAIAssistantInfoDao(): WidgetAIAssistantInfoDao {
        MethodRecorder.i(15918)
        if (this._widgetAIAssistantInfoDao != null) {
            val dao = this._widgetAIAssistantInfoDao as WidgetAIAssistantInfoDao
            MethodRecorder.o(15918)
            return dao
        } else {
            val dao = try {
                synchronized(this) {
                    // Rechecked under the lock because another thread may have created the DAO
                    // between the first check and entering synchronized.
                    if (this._widgetAIAssistantInfoDao == null) {
                        this._widgetAIAssistantInfoDao =
                            WidgetAIAssistantInfoDao_Impl(this)
                    }
                    this._widgetAIAssistantInfoDao as WidgetAIAssistantInfoDao
                }
            } catch (e: Throwable) {
                MethodRecorder.o(15918)
                throw e
            }
            MethodRecorder.o(15918)
            return dao
        }
    }
}
