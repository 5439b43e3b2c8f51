/*
 * Runs SQL against a RawSqliteDatabase in two ways. runSetupTeardownQuery executes setup
 * statements, the main query and teardown statements inside one transaction, checking the
 * cancellation token between steps and rows, rethrowing cancellation but logging other failures
 * and still returning the mapped rows read so far. isDatabaseIntegrityOk reads every row of
 * sqlite_master and turns corruption, disk I/O and full-disk errors into false, starting the
 * storage monitor for the last two.
 */
package io.branch.search.internal.rawsqlite

import android.database.sqlite.SQLiteDatabaseCorruptException
import android.database.sqlite.SQLiteDiskIOException
import android.database.sqlite.SQLiteFullException
import androidx.core.os.OperationCanceledException
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.health.HealthMonitor
import io.branch.search.internal.workflow.CancellationToken
import io.branch.search.internal.workflow.toCoroutineSignal
import java.io.IOException
import java.util.concurrent.CancellationException

internal fun <R : Any, T> RawSqliteDatabase.runSetupTeardownQuery(
    setup: List<SetupTeardownStatement>,
    main: QueryStatement,
    teardown: List<SetupTeardownStatement>,
    accum: ResultMapper<R, T>,
    cancellationSignal: CancellationToken,
    readOnly: Boolean
): T {
    val list = mutableListOf<R>()

    val db = if (readOnly) createReadableDatabase() else createWritableDatabase()
    // Checked before the try, so a cancellation here leaves no transaction open that would need
    // ending.
    cancellationSignal.ensureActive()
    try {
        db.beginTransaction()
        setup.forEach {
            cancellationSignal.ensureActive()
            it.execute(db, cancellationSignal)
        }
        db.rawQuery(main.query, main.params ?: arrayOf(), cancellationSignal.toCoroutineSignal()).use {
            while (it.moveToNext()) {
                cancellationSignal.ensureActive()
                accum.readRow(it)?.let { list.add(it) }
            }
        }
        teardown.forEach {
            cancellationSignal.ensureActive()
            it.execute(db, cancellationSignal)
        }
        // Reached only when every step succeeded; on any exception the finally block ends the
        // transaction without this, so setup and main writes roll back.
        db.setTransactionSuccessful()
    } catch (e: CancellationException) {
        // cancellation propagates to the caller
        throw e
    } catch (e: OperationCanceledException) {
        // cancellation propagates to the caller
        throw e
    } catch (e: Exception) {
        // other failures are logged and the rows collected so far are still returned
        AnalyticsLogger.logError("RawSQLiteDB.doSetupTeardownQuery", e)
    } finally {
        db.endTransaction()
    }
    // Also runs after a logged failure, so callers may get a partial list with no sign of the
    // error.
    return accum.postProcess(list)
}



@Throws(IOException::class)
internal fun RawSqliteDatabase.isDatabaseIntegrityOk(storageMonitor: HealthMonitor): Boolean {
    try {
        // Stepping through every schema row makes the read errors caught below surface here; any
        // other exception propagates to the caller.
        createWritableDatabase().query("SELECT * FROM sqlite_master").use {
            while (it.moveToNext()) {
                /* do nothing */
            }
        }
        return true
    } catch (e: SQLiteDatabaseCorruptException) {
        AnalyticsLogger.logErrorDetail("$namespace.isDatabaseIntegrityOk", "Exception: ", e)
    } catch (e: SQLiteDiskIOException) {
        storageMonitor.start()
        AnalyticsLogger.logErrorDetail("$namespace.isDatabaseIntegrityOk", "Exception: ", e)
    } catch (e: SQLiteFullException) {
        storageMonitor.start()
        AnalyticsLogger.logErrorDetail("$namespace.isDatabaseIntegrityOk", "Exception: ", e)
    }
    return false
}
