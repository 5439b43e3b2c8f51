package io.branch.search.internal.rawsqlite

/**
 * Scheduled queries that share a transaction group id. The id may be null.
 */
internal data class ScheduledQueryTransactionGroup(
    val transaction_group_id: Int?,
    val scheduled_queries: List<ScheduledQuery>
)
