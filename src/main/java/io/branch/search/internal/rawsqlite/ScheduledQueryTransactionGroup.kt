/*
 * Groups scheduled queries under an optional, nullable transaction group id.
 */
package io.branch.search.internal.rawsqlite

internal data class ScheduledQueryTransactionGroup(
    val transactionGroupId: Int?,
    val scheduledQueries: MutableList<ScheduledQuery>
)
