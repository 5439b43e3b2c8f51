/*
 * Runs the queries a bundle supplies for SsmlManager. executeSsmlQueries blocks the calling thread
 * while, for each table name and query, it maps the name to an ActionTable, runs the query on the
 * bundle's database with plain bindings and a fresh token that nothing else can cancel, then hands
 * the rows over: alias rows are read with ComponentRowMapper, shortcut rows with EntityRowMapper.
 */
@file:JvmName("SsmlQueryExecutor")

package io.branch.search.internal.rawsqlite

import io.branch.search.internal.rawsqlite.bundle.BundleAction
import io.branch.search.internal.workflow.CancellationToken
import io.branch.search.internal.workflow.action.ActionTable
import io.branch.search.internal.workflow.action.SsmlManager
import kotlinx.coroutines.runBlocking

internal fun RawSQLiteManager.executeSsmlQueries(bundleAction: BundleAction) {
    runBlocking {
        bundleAction.getSsmlQueries().forEach { (tableName, queryData) ->
            val table = ActionTable.fromTypeString(tableName)
            val query = queryData.query
            // Entries with an unknown table name or no query are skipped; missing binds are passed
            // as an empty string.
            if (table == null || query == null) return@forEach
            val binds = queryData.binds
            when (table) {
                ActionTable.SEARCH_ALIASES -> {
                    val list = store.queryDb(
                        bundleAction.DBName,
                        query,
                        binds ?: "",
                        BindingResolver.PlainBindings(),
                        ComponentRowMapper,
                        CancellationToken()
                    )
                    SsmlManager.importAliases(list)
                }
                ActionTable.BRANCH_SHORTCUTS -> {
                    val list = store.queryDb(
                        bundleAction.DBName,
                        query,
                        binds ?: "",
                        BindingResolver.PlainBindings(),
                        EntityRowMapper,
                        CancellationToken()
                    )
                    SsmlManager.importLinks(list)
                }
                else -> { /* do nothing */ }
            }
        }
    }
}
