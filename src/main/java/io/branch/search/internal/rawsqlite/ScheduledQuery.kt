/*
 * Holds one scheduled query: its SQL and raw bindings, a second SQL with its bindings, a weight,
 * an optional transaction group and a cursor flag.
 */
package io.branch.search.internal.rawsqlite

data class ScheduledQuery (val queryId: Int,
                           val query: String,
                           val bindings: String?,
                           val shouldExecuteNowQuery: String,
                           val shouldExecuteNowQueryBindings: String?,
                           val weight: Int,
                           val transactionGroupId: Int?,
                           val usesCursor: Boolean)
