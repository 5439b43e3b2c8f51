package com.fenririx.play.home.db

import android.support.v4.media.e_2
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.work.impl.p_2
import dbconfig.OpenHelperConfiguration
import gamesdk.GamesDao
import gamesdk.HistoryDao
import java.util.Arrays
import java.util.Collections
import migration.SchemaMigration
import sqlite.SqlDatabase
import sqlite.SqlOpenHelper

class GamesHomeDatabase_Impl : GamesHomeDatabase() {

    override fun createOpenHelper(config: DatabaseConfiguration): SqlOpenHelper {
        // schema delegate for the open helper
        val _openCallback = RoomOpenHelper(config, p_2(this, 3), "d725a1c8ea525ec6447deb9fae969a28",
            "702d2672b8e008657fca159d7cf7aec9")
        val _sqliteConfig: OpenHelperConfiguration = OpenHelperConfiguration(config.context, config.name,
            _openCallback, false, false)
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        // Table names must match the entity tables so observers are notified on change; no views
        // or shadow tables, hence empty maps.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_history", "table_games")
    }

    /**
     * Empties both tables in one transaction. Must run off the main thread.
     */
    override fun clearAllTables() {
        super.assertNotMainThread()
        val _db: SqlDatabase = super.openHelper.getWritableDatabase()
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `table_history`")
            _db.execSQL("DELETE FROM `table_games`")
            super.setTransactionSuccessful()
        } finally {
            // Ending the transaction in finally rolls back a partial delete if either statement
            // throws.
            super.endTransaction()
            // VACUUM cannot run inside a transaction, so it comes after endTransaction. It runs
            // only when this call returns false.
            if (!e_2.A(_db, "PRAGMA wal_checkpoint(FULL)")) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Neither DAO needs type converters, but both must still be listed.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap.put(HistoryDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(GamesDao::class.java, Collections.emptyList())
        return _typeConvertersMap
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out Any>> {
        val _autoMigrationSpecsSet: HashSet<Class<out Any>> = HashSet<Class<out Any>>()
        return _autoMigrationSpecsSet
    }

    /**
     * No automatic migrations are defined for any schema version.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out Any>, Any>): List<SchemaMigration> {
        val _autoMigrations: MutableList<SchemaMigration> = Arrays.asList<SchemaMigration>()
        return _autoMigrations
    }
}
