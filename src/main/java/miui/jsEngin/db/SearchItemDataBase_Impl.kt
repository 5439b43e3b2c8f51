/*
 * Room database implementation backed by one table, search_items. createOpenHelper wraps Room's
 * open callback in the configured SQLite helper factory, createInvalidationTracker watches only
 * that table, and searchItemDao lazily builds one shared DAO whose insert and update adapters are
 * the ones insertSearchItemForClick uses. clearAllTables deletes every row inside a transaction.
 */
package miui.jsEngin.db

import androidx.recyclerview.widget.e_2
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.work.impl.model.b_2
import androidx.work.impl.model.v_2
import androidx.work.impl.q_2

import storage.SearchItemDao

class SearchItemDataBase_Impl : SearchItemDataBase() {
    /**
     * Volatile so the unlocked first check in searchItemDao sees a fully built DAO.
     */
    @Volatile
    @JvmField
    var _searchItemDao: SearchItemDao? = null

    override fun clearAllTables() {
        // Room forbids this blocking work on the main thread, and the call fails there.
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `search_items`")
            super.setTransactionSuccessful()
        } finally {
            // The transaction is closed before the follow-up statement runs, even when the delete
            // throws.
            super.endTransaction()
            if (!e_2.C(_db, "PRAGMA wal_checkpoint(FULL)")) {
                _db.execSQL("VACUUM")
            }
        }
    }

    public override fun createInvalidationTracker(): InvalidationTracker {
        // No shadow tables or views, so the tracker only reports changes to search_items.
        val _shadowTablesMap = HashMap<String, String>(0)
        val _viewTables = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "search_items")
    }

    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback =
            RoomOpenHelper(config,
                           q_2(this, 4, false),
                           "c50d71c759dffbe840357feb19f7be00",
                           "104d0d59f5706597601f3342d8c885bf")
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration(
            config.context, config.name, _openCallback, false, false)
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    override fun searchItemDao(): SearchItemDao {
        if (_searchItemDao != null) {
            return _searchItemDao!!
        }
        // Double-checked locking: a second thread waiting here finds the DAO already set and
        // returns the same instance.
        synchronized(this) {
            if (_searchItemDao == null) {
                val daoImpl = SearchItemDao()
                // The DAO keeps this database so callers can open transactions on it, as
                // insertSearchItemForClick does.
                daoImpl.roomDatabase = this
                daoImpl.insertAdapter = b_2(this, 11)
                v_2(this, 4)
                daoImpl.updateAdapter = v_2(this, 5)
                androidx.work.impl.model.h(this, 24)
                _searchItemDao = daoImpl
            }
            return _searchItemDao!!
        }
    }
}
