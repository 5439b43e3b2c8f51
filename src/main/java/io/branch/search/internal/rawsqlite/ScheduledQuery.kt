package io.branch.search.internal.rawsqlite

/**
 * weight and transaction_group_id are the columns that scheduledQueriesSql sorts on.
 */
data class ScheduledQuery (val query_id: Int,
                           val query: String,
                           val bindings: String?,
                           val should_execute_now_query: String,
                           val should_execute_now_query_bindings: String?,
                           val weight: Int,
                           val transaction_group_id: Int?,
                           val uses_cursor: Boolean)
