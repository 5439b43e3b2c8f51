/*
 * Runs one SQL statement against the raw database, either once with no arguments or once per
 * parameter set.
 */
package io.branch.search.internal.rawsqlite

import io.branch.search.internal.rawsqlite.database.RawSQLiteDatabase
import io.branch.search.internal.workflow.CancellationToken

internal data class SetupTeardownStatement(
    val query: String,
    val params: List<Array<String>>?
) {

    fun execute(database: RawSQLiteDatabase, cancellationSignal: CancellationToken) {
        // A null list skips the statement entirely, unlike an empty list.
        if (params == null) return
        if (params.isEmpty()) {
            database.execSQL(query)
        } else {
            // The token is checked before each parameter set, so cancellation stops the loop
            // between executions.
            params.forEach { param ->
                cancellationSignal.ensureActive()
                database.executeSql(query, param)
            }
        }
    }
}
