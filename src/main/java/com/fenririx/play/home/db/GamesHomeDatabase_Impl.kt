/*
 * Supplies the Room hooks for GamesHomeDatabase. Room calls createOpenHelper to pass the schema
 * callback to the configured SQLite helper factory, and createInvalidationTracker to watch both
 * tables for changes. clearAllTables empties both tables in one transaction and then compacts the
 * file. The remaining overrides report that the DAOs need no type converters and that there are no
 * auto-migrations, so schema changes rely on the destructive fallback.
 */
package com.fenririx.play.home.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.work.impl.p_2
import gamesdk.GamesDao
import gamesdk.HistoryDao
import java.util.Arrays
import java.util.Collections
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

class GamesHomeDatabase_Impl : GamesHomeDatabase() {

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // schema delegate for the open helper
        val _openCallback = RoomOpenHelper(config, p_2(this, 3), "d725a1c8ea525ec6447deb9fae969a28",
            "702d2672b8e008657fca159d7cf7aec9")
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name,
            _openCallback, false, false)
        return config.sqliteOpenHelperFactory!!.create(_sqliteConfig)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        // Watches table_history and table_games by name; the empty maps mean there are no shadow
        // tables or views to map.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_history", "table_games")
    }

    override fun clearAllTables() {
        // Throws if called on the main thread, because the deletes and VACUUM block on disk I/O.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `table_history`")
            _db.execSQL("DELETE FROM `table_games`")
            super.setTransactionSuccessful()
        } finally {
            // Running this in finally closes the transaction even if a delete throws; the deletes
            // roll back unless they were marked successful.
            super.endTransaction()
            // Copies the write-ahead log into the main file so that VACUUM can reclaim the freed
            // pages.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite refuses VACUUM inside a transaction, so it runs only when no outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap.put(HistoryDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(GamesDao::class.java, Collections.emptyList())
        return _typeConvertersMap
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = Arrays.asList<Migration>()
        return _autoMigrations
    }
}
