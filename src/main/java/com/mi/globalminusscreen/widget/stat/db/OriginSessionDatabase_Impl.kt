/*
 * Implements a database that holds one table, origin_session, for the session store. Room calls
 * createOpenHelper to build the SQLite helper from the supplied configuration and calls
 * createInvalidationTracker to track changes to that table. getDao lazily creates one shared
 * SessionDatabaseAccess. Every method brackets its work with MethodRecorder.i and MethodRecorder.o
 * calls that carry the same number.
 */
package com.mi.globalminusscreen.widget.stat.db

import com.mi.globalminusscreen.base.BaseViewModel
import app.database.migration.SessionDatabaseAccess

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper

import com.miui.ixnefen.block.core.MethodRecorder

import java.util.Arrays
import java.util.Collections

class OriginSessionDatabase_Impl: OriginSessionDatabase() {
	
    /**
     * Volatile lets the unsynchronized null check in getDao see a value that another thread wrote
     * inside the lock.
     */
    @Volatile
    @JvmField
    var dao: SessionDatabaseAccess? = null
	
	override fun clearAllTables() {
        MethodRecorder.i(17142)
        // The main-thread check runs before the writable database is opened, so a call from the
        // main thread does no work.
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            // The delete runs inside a transaction, so origin_session is emptied completely or not
            // at all.
            _db.execSQL("DELETE FROM `origin_session`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // This runs in finally, after the transaction ends, so it runs on both success and
            // failure.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite refuses VACUUM inside an open transaction, so VACUUM is skipped while an
            // outer transaction is still active.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
            MethodRecorder.o(17142)
        }
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        MethodRecorder.i(17141)
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        // Only origin_session is observed, and the empty maps mean no shadow tables or views are
        // tracked.
        val tracker = InvalidationTracker(this, shadowTablesMap, viewTables, "origin_session")
        MethodRecorder.o(17141)
        return tracker
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        MethodRecorder.i(17140)
        val dbRepo = BaseViewModel(this, 0)
        val identityHash = "c8dc3beebcf6ff2c20248786ce969b30"
        val legacyHash = "7434f0301c1c6837a9eb381e6cab9293"
        // RoomOpenHelper compares these hashes with the ones stored in the database file when the
        // database is opened.
        val openHelperDelegate = RoomOpenHelper(config, dbRepo, identityHash, legacyHash)
        val context = config.context
        val configuration = SupportSQLiteOpenHelper.Configuration(context, config.name, openHelperDelegate, false, false)
        val helper = config.sqliteOpenHelperFactory.create(configuration)
        MethodRecorder.o(17140)
        return helper
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        MethodRecorder.i(17145)
        // The empty list means no automatic migrations are applied.
        val migrations: List<Migration> = Arrays.asList()
        MethodRecorder.o(17145)
        return migrations
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        MethodRecorder.i(17144)
        val specs = HashSet<Class<out AutoMigrationSpec>>()
        MethodRecorder.o(17144)
        return specs
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        MethodRecorder.i(17143)
        val typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        MethodRecorder.i(17151)
        val emptyList: List<Class<*>> = Collections.emptyList()
        MethodRecorder.o(17151)
        // SessionDatabaseAccess is registered with an empty list of required type converters.
        typeConvertersMap[SessionDatabaseAccess::class.java] = emptyList
        MethodRecorder.o(17143)
        return typeConvertersMap
    }
	
	override fun getDao(): SessionDatabaseAccess {
        MethodRecorder.i(17146)
        // A fast path without the lock is used once the DAO exists. Otherwise the lock is taken
        // and the value is checked again, so concurrent callers still get a single instance.
        if (this.dao != null) {
            MethodRecorder.o(17146)
            return this.dao!!
        }
        synchronized(this) {
            try {
                if (this.dao == null) {
                    dao = SessionDatabaseAccess(this);
                }
                return this.dao!!
            } finally {
                MethodRecorder.o(17146)
            }
        }
    }
}
