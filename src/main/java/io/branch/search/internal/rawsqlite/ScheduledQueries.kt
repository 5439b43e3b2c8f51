/*
 * Selects every scheduled query with its group's lowest weight, so groups sort by that weight,
 * stay contiguous, and run by weight within each group.
 */
package io.branch.search.internal.rawsqlite

internal abstract class ScheduledQueries {
    companion object {
        @JvmStatic
        val scheduledQueriesSql =
            """
                SELECT
                  *,
                  MIN(weight) OVER (PARTITION BY transaction_group_id) AS lowest_weight_in_group
                FROM scheduled_queries
                ORDER BY
                  lowest_weight_in_group ASC,
                  transaction_group_id ASC,
                  weight ASC
            """.trimIndent()
    }
}
