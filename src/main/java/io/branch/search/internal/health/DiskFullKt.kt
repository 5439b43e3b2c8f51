/*
 * Runs a storage-dependent call guarded by a HealthMonitor. While the monitor is running, fn is
 * skipped and the fallback is returned. The SQLite disk-I/O, disk-full and cannot-open exceptions
 * are logged, start the monitor and return the fallback.
 */
@file:JvmName("DiskFullKt")

package io.branch.search.internal.health

import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteDiskIOException
import android.database.sqlite.SQLiteFullException
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger

internal fun <T> HealthMonitor.runWithDiskFullFallback(fn: () -> T, onDiskFull: () -> T): T = try {
    if (isRunning()) {
        onDiskFull()
    } else {
        fn()
    }
} catch (e: SQLiteDiskIOException) {
    BranchLogger.info(LogCategory.Others, "out of disk space", e)
    // Starting the monitor before returning makes later calls skip fn until the monitor stops
    // running.
    start()
    onDiskFull()
} catch (e: SQLiteFullException) {
    BranchLogger.info(LogCategory.Others, "out of disk space", e)
    start()
    onDiskFull()
} catch (e: SQLiteCantOpenDatabaseException) {
    BranchLogger.info(LogCategory.Others, "out of disk space", e)
    start()
    onDiskFull()
}
