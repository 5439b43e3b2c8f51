package io.branch.search.internal.sqlite

import android.content.Context
import android.database.sqlite.SQLiteException
import androidx.room.RoomDatabase
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.logger.api.BranchLogger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Class that provides a safety net against SQL issues.
 *
 * If a Room DB has issues, we may want to delete it completely,
 * and re-create a new database.
 *
 * This class takes care of that.
 */
abstract class RoomDatabaseHolder(
    val context: Context,
    private val delegate: DatabaseFactory
) {

    /**
     * Serialises only the close, delete and recreate step. The first func call runs without it.
     */
    private val lock = ReentrantLock()

    /**
     * Swapped for a new instance after corruption. Callers must read this field each time instead
     * of caching it.
     */
    var database: RoomDatabase = delegate.createDatabase(context)
        private set

    init {
        // Reading every sqlite_master row at construction surfaces corruption immediately, so
        // recovery happens now.
        val integrityResult = runWithRecovery { db ->
            db.openHelper.writableDatabase.query("SELECT * FROM sqlite_master").use {
                while (it.moveToNext()) {
                    // Reading every row checks that the database can be read.
                }
            }
        }
        BranchLogger.debug(delegate.name, "Integrity result: $integrityResult")
    }

    /**
     * Only SQLiteException triggers recovery. func gets one retry on a fresh database, and a
     * second failure propagates.
     */
    fun runWithRecovery(func: (RoomDatabase) -> Any?): Any? {
        val failed = database
        return try {
            func(failed)
        } catch (t: SQLiteException) {
            // Stays false if close() throws.
            var close = false
            var erase = false
            lock.withLock {
                // Another thread already replaced the failed instance.
                if (database !== failed) return@withLock
                // Close and delete the database, then create a new one.
                try {
                    database.close()
                    close = true
                } catch (t: Exception) {
                    close = false
                }
                // Deletes the file named delegate.name, which must be the name the factory opens.
                erase = context.deleteDatabase(delegate.name)
                database = delegate.createDatabase(context)
            }

            AnalyticsLogger.logMessage(
                delegate.name,
                "Corrupt with ${t.javaClass.simpleName} | close -> $close delete -> $erase"
            )

            // The code below may throw as well.
            func(database)
        }
    }

    /**
     * Runs func once. Any RuntimeException, including SQLiteException, is logged and default is
     * returned without recovery.
     */
    fun runInTransaction(default: Any?, method: String, func: (RoomDatabase) -> Any?): Any? {
        return try {
            func(database)
        } catch (t: RuntimeException) {
            AnalyticsLogger.logErrorDetail(delegate.name, method, t)
            default
        }
    }
}
