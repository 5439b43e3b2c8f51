package io.branch.search.internal.rawsqlite

/**
 * One run of the scheduled query with this query_id; error may be null.
 */
data class ScheduledQueryExecutionRecord (
    val query_id: Int,
    val timestamp: Long,
    val duration: Long,
    val error: String?)
