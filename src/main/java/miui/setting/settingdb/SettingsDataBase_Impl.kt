/*
 * Backs the settings database: it builds the open helper from the passed configuration, tracks
 * invalidation for the single `settings` table, empties that table on request and hands out one
 * shared AllScoresDao. clearAllTables first checks that it is off the main thread, then deletes
 * inside a transaction and runs a checkpoint step after the transaction ends.
 */
package miui.setting.settingdb

import android.content.Context
import androidx.recyclerview.widget.e_2
import androidx.room.c0_2
import androidx.room.i_2
import androidx.room.r_2
import androidx.work.impl.q_2
import com.mi.globalminusscreen.service.cricket.allscores.AllScoresDao
import dbconfig.HelperConfiguration
import sqlite.DbOpenHelper

class SettingsDataBase_Impl : SettingsDataBase() {
    /**
     * Volatile so that the unsynchronized first read in getAllScoresDao sees a DAO that another
     * thread published from its synchronized block.
     */
    @Volatile
    private var allScoresDao: AllScoresDao? = null

    override fun clearAllTables() {
        super.assertNotMainThread()
        val writableDatabase = super.getOpenHelper().writableDatabase
        try {
            super.beginTransaction()
            writableDatabase.execSQL("DELETE FROM `settings`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // This sits in finally, so the checkpoint step runs after the transaction closes even
            // when the delete throws; VACUUM runs only when this call returns false.
            if (!e_2.C(writableDatabase, "PRAGMA wal_checkpoint(FULL)")) {
                writableDatabase.execSQL("VACUUM")
            }
        }
    }

    override fun createInvalidationTracker(): r_2 {
        val map = HashMap<String, Set<String>>(0)
        val map2 = HashMap<String, String>(0)
        return r_2(this, map, map2, "settings")
    }

    override fun createOpenHelper(configuration: i_2): DbOpenHelper {
        val openHelper = c0_2(configuration, q_2(this, 5, false), "e2f1a00595c65b12dc8102f1e6b667e9", "586a54d7385cc9ace23dc5d54c145c4f")
        val context: Context = configuration.a
        val helperConfiguration = HelperConfiguration(context, configuration.b, openHelper, false, false)
        return configuration.c.create(helperConfiguration)
    }

    override fun getAllScoresDao(): AllScoresDao {
        if (this.allScoresDao != null) {
            return this.allScoresDao!!
        }
        val dao: AllScoresDao
        synchronized(this) {
            if (this.allScoresDao == null) {
                this.allScoresDao = AllScoresDao(this)
            }
            dao = this.allScoresDao!!
        }
        return dao
    }
}
