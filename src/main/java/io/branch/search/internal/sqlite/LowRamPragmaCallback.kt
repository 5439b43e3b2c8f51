/*
 * Applies a SQLite soft heap limit each time a Room database opens, but only on devices the system
 * reports as low-RAM.
 */
package io.branch.search.internal.sqlite

import android.app.ActivityManager
import android.content.Context
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

internal class LowRamPragmaCallback(private val context: Context) : RoomDatabase.Callback() {
    override fun onOpen(db: SupportSQLiteDatabase) {
        // Limit SQLite's heap on low-RAM devices.
        with (context.getSystemService(ActivityManager::class.java)) {
            if (isLowRamDevice) {
                db.query("PRAGMA soft_heap_limit=2097152").close()
            }
        }
    }
}
