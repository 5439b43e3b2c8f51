/*
 * Records one run of a query: its id, timing and optional error.
 */
package io.branch.search.internal.rawsqlite

data class ScheduledQueryExecutionRecord (
    val queryId: Int,
    val timestamp: Long,
    val duration: Long,
    val error: String?)
