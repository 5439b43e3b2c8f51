/*
 * Declares a Room database at schema version 1 holding SessionRecord rows, which are reached
 * through the SessionStore DAO that Room generates.
 */
package com.mi.globalminusscreen.widget.stat.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryMigration
import widget.session.SessionRecord
import widget.session.SessionStore

@Database(
    entities = [SessionRecord::class],
    exportSchema = false,
    version = 1
)
abstract class OriginSessionDatabase : RoomDatabase() {
    abstract fun getSessionDao(): SessionStore

    companion object {
        @JvmField
        val sessionMigration = HistoryMigration(1, 2, 5)
    }
}
